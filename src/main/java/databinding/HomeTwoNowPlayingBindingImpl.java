package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.home2nowplaying.HomeTwoNowPlayingVM;

public class HomeTwoNowPlayingBindingImpl extends HomeTwoNowPlayingBinding {

    private long mDirtyFlags = -1L;

    public HomeTwoNowPlayingBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private HomeTwoNowPlayingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // one observed field per live value the slide shows
        super(bindingComponent, root, 8
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        ((View) bindings[0]).setTag(null);
        this.imgVwArt.setTag(null);
        this.txtNowPlaying.setTag(null);
        this.btnFavourite.setTag(null);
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
        setViewModel((HomeTwoNowPlayingVM) variable);
        return true;
    }

    @Override
    public void setViewModel(HomeTwoNowPlayingVM viewModel) {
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
        HomeTwoNowPlayingVM vm = viewModel;
        if (vm == null) {
            return;
        }
        updateLiveDataRegistration(0, vm.getHeroArtUrl());
        updateLiveDataRegistration(1, vm.getHeroArtErrorUrl());
        updateLiveDataRegistration(2, vm.getHeroArtErrorRes());
        updateLiveDataRegistration(3, vm.getNowPlayingTxtVisible());
        updateLiveDataRegistration(4, vm.getNowPlayingTitle());
        updateLiveDataRegistration(5, vm.getImgButtonMoreInfoVisible());
        updateLiveDataRegistration(6, vm.getTrackFavouriteVisible());
        updateLiveDataRegistration(7, vm.isFavourite());
        HeroBindings.image(imgVwArt, vm.getHeroArtUrl().getValue(), vm.getHeroArtErrorUrl().getValue() != null ? vm.getHeroArtErrorUrl().getValue() : vm.getHeroArtErrorRes().getValue());
        HeroBindings.text(txtNowPlaying, vm.getNowPlayingTitle().getValue(), vm.getNowPlayingTxtVisible().getValue());
        HeroBindings.visible(btnMoreInfo, vm.getImgButtonMoreInfoVisible().getValue());
        btnMoreInfo.setOnClickListener(v -> vm.onMoreInfoSelected());
        btnMore.setOnClickListener(v -> vm.onMoreOptionSelected());
        HeroBindings.favourite(btnFavourite, vm.getTrackFavouriteVisible().getValue(), vm.isFavourite().getValue());
        btnFavourite.setOnClickListener(v -> vm.onTrackFavouriteToggle());
    }
}
