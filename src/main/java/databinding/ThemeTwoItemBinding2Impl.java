package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.bumptech.glide.Glide;
import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.web.WebItemVM;

import app.util.ui.ContextUtilsKt;

public class ThemeTwoItemBinding2Impl extends ThemeTwoItemBinding2 {

    private long mDirtyFlags = -1L;

    public ThemeTwoItemBinding2Impl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private ThemeTwoItemBinding2Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        this.imgVwArt.setTag(null);
        this.txtTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((WebItemVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(WebItemVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        WebItemVM vm = viewModel;
        if (vm == null) {
            return;
        }
        Startup.Station.Link link = vm.getLink();
        txtTitle.setText(link != null ? link.getTitle() : null);
        getRoot().setOnClickListener(v -> vm.onItemSelected());
    }
}
