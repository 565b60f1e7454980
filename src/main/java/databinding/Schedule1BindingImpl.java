package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.schedule1.Schedule1VM;

public class Schedule1BindingImpl extends Schedule1Binding {

    private long mDirtyFlags = -1L;

    public Schedule1BindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
    }

    private Schedule1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // one observed field per live value the slide shows
        super(bindingComponent, root, 6
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        this.imgVwHeroBackground.setTag(null);
        this.txtPlaybackType.setTag(null);
        this.txtTitle.setTag(null);
        this.txtSubTitle.setTag(null);
        this.btnMoreInfo.setTag(null);
        this.btnMore.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel != variableId) {
            return false;
        }
        setViewModel((Schedule1VM) variable);
        return true;
    }

    @Override
    public void setViewModel(Schedule1VM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /** Any observed value that changes rebinds the slide. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        Schedule1VM vm = viewModel;
        if (vm == null) {
            return;
        }
        updateLiveDataRegistration(0, vm.getHeroBackgroundUrl());
        updateLiveDataRegistration(1, vm.getHeroBackgroundErrorUrl());
        updateLiveDataRegistration(2, vm.getScheduleInfoVisible());
        updateLiveDataRegistration(3, vm.getPlaybackType());
        updateLiveDataRegistration(4, vm.getTitle());
        updateLiveDataRegistration(5, vm.getSubTitle());
        HeroBindings.image(imgVwHeroBackground, vm.getHeroBackgroundUrl().getValue(), vm.getHeroBackgroundErrorUrl().getValue());
        HeroBindings.text(txtPlaybackType, vm.getPlaybackType().getValue(), vm.getScheduleInfoVisible().getValue());
        HeroBindings.text(txtTitle, vm.getTitle().getValue(), vm.getScheduleInfoVisible().getValue());
        HeroBindings.text(txtSubTitle, vm.getSubTitle().getValue(), vm.getScheduleInfoVisible().getValue());
        btnMoreInfo.setOnClickListener(v -> vm.onMoreInfoSelected());
        btnMore.setOnClickListener(v -> vm.onMoreOptionSelected());
    }
}
