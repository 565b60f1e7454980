package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.home2Video.HomeTwoVideoVM;

public class HomeTwoVideoBindingImpl extends HomeTwoVideoBinding {

    private long mDirtyFlags = -1L;

    public HomeTwoVideoBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private HomeTwoVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // one observed field per live value the slide shows
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        this.imgVwArt.setTag(null);
        this.txtNowPlaying.setTag(null);
        this.btnPlay.setTag(null);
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
        setViewModel((HomeTwoVideoVM) variable);
        return true;
    }

    @Override
    public void setViewModel(HomeTwoVideoVM viewModel) {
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
        HomeTwoVideoVM vm = viewModel;
        if (vm == null) {
            return;
        }
        updateLiveDataRegistration(0, vm.getHeroArtUrl());
        updateLiveDataRegistration(1, vm.getHeroArtErrorUrl());
        updateLiveDataRegistration(2, vm.getNowPlayingTxtVisible());
        updateLiveDataRegistration(3, vm.getNowPlayingTitle());
        HeroBindings.image(imgVwArt, vm.getHeroArtUrl().getValue(), vm.getHeroArtErrorUrl().getValue());
        HeroBindings.text(txtNowPlaying, vm.getNowPlayingTitle().getValue(), vm.getNowPlayingTxtVisible().getValue());
        btnPlay.setOnClickListener(v -> vm.startVideoPlayback());
    }
}
