package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.tracks1.Tracks1VM;

public class Tracks1BindingImpl extends Tracks1Binding {

    private long mDirtyFlags = -1L;

    public Tracks1BindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
    }

    private Tracks1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // one observed field per live value the slide shows
        super(bindingComponent, root, 8
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        this.imgVwHeroBackground.setTag(null);
        this.imgVwArt.setTag(null);
        this.txtTitle.setTag(null);
        this.txtSubTitle.setTag(null);
        this.btnFavourite.setTag(null);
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
        setViewModel((Tracks1VM) variable);
        return true;
    }

    @Override
    public void setViewModel(Tracks1VM viewModel) {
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
        Tracks1VM vm = viewModel;
        if (vm == null) {
            return;
        }
        updateLiveDataRegistration(0, vm.getTrackArtUrl());
        updateLiveDataRegistration(1, vm.getTrackArtErrorUrl());
        updateLiveDataRegistration(2, vm.getTrackArtErrorRes());
        updateLiveDataRegistration(3, vm.getTrackInfoVisible());
        updateLiveDataRegistration(4, vm.getTrackTitle());
        updateLiveDataRegistration(5, vm.getTrackArtist());
        updateLiveDataRegistration(6, vm.getTrackFavouriteVisible());
        updateLiveDataRegistration(7, vm.isFavourite());
        HeroBindings.image(imgVwHeroBackground, vm.getTrackArtUrl().getValue(), vm.getTrackArtErrorUrl().getValue() != null ? vm.getTrackArtErrorUrl().getValue() : vm.getTrackArtErrorRes().getValue());
        HeroBindings.image(imgVwArt, vm.getTrackArtUrl().getValue(), vm.getTrackArtErrorUrl().getValue() != null ? vm.getTrackArtErrorUrl().getValue() : vm.getTrackArtErrorRes().getValue());
        HeroBindings.text(txtTitle, vm.getTrackTitle().getValue(), vm.getTrackInfoVisible().getValue());
        HeroBindings.text(txtSubTitle, vm.getTrackArtist().getValue(), vm.getTrackInfoVisible().getValue());
        btnMore.setOnClickListener(v -> vm.onMoreOptionSelected());
        HeroBindings.favourite(btnFavourite, vm.getTrackFavouriteVisible().getValue(), vm.isFavourite().getValue());
        btnFavourite.setOnClickListener(v -> vm.onTrackFavouriteToggle());
    }
}
