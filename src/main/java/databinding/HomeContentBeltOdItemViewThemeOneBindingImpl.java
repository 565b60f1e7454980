/*
 * Binds an on-demand belt cell: its title, its art with a default image as fallback, and two tap
 * handlers. It observes no fields (a field count of 0), so a change inside the view model shows
 * only after setViewModel or invalidateAll runs again. The dirty bits are 0x1 for the view model
 * and 0x2 for a full invalidation. They start at -1 so the cell reports pending work from the
 * start, and executeBindings clears them all before it pushes every value again.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.bumptech.glide.Glide;
import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.od.ContentBeltODItemVM;

import app.util.ui.ContextUtilsKt;

public class HomeContentBeltOdItemViewThemeOneBindingImpl extends HomeContentBeltOdItemViewThemeOneBinding {

    private long mDirtyFlags = -1L;

    public HomeContentBeltOdItemViewThemeOneBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: slot 0 is the root and slots 1 to 3 are the art, the title and the play
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }
    private HomeContentBeltOdItemViewThemeOneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        this.imgVwArt.setTag(null);
        this.txtTitle.setTag(null);
        this.btnPlay.setTag(null);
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
            setViewModel((ContentBeltODItemVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(ContentBeltODItemVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because nothing is registered for observation.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ContentBeltODItemVM vm = viewModel;
        // A null view model leaves the views as they are.
        if (vm == null) {
            return;
        }
        android.widget.ImageView art = imgVwArt;
        txtTitle.setText(vm.getOdItemVM().getTitle());
        // Glide cannot start a load for a destroyed activity, so the art keeps its old image in
        // that case while the title and listeners still update.
        if (!ContextUtilsKt.isDestroyedActivity(art.getContext())) {
            Object error = vm.getOdItemVM().getDefaultImageRes();
            Glide.with(art).load(vm.getOdItem().getImageUrl()).error(Glide.with(art).load(error)).into(art);
        }
        // A tap on the cell selects the item and a tap on the play view toggles playback. Both
        // listeners capture this pass's view model.
        getRoot().setOnClickListener(v -> vm.onODItemSelected());
        btnPlay.setOnClickListener(v -> vm.onPlaybackToggle());
    }
}
