package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.podcasts1.Podcasts1VM;

public class Podcasts1BindingImpl extends Podcasts1Binding {

    private long mDirtyFlags = -1L;

    public Podcasts1BindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private Podcasts1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // one observed field per live value the slide shows
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        ((View) bindings[0]).setTag(null);
        this.imgVwHeroBackground.setTag(null);
        this.imgVwArt.setTag(null);
        this.txtTitle.setTag(null);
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
        setViewModel((Podcasts1VM) variable);
        return true;
    }

    @Override
    public void setViewModel(Podcasts1VM viewModel) {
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
        Podcasts1VM vm = viewModel;
        if (vm == null) {
            return;
        }
        updateLiveDataRegistration(0, vm.getArtImageUrl());
        updateLiveDataRegistration(1, vm.getArtImageErrorUrl());
        updateLiveDataRegistration(2, vm.getPodcastInfoVisible());
        updateLiveDataRegistration(3, vm.getTitle());
        HeroBindings.image(imgVwHeroBackground, vm.getArtImageUrl().getValue(), vm.getArtImageErrorUrl().getValue());
        HeroBindings.image(imgVwArt, vm.getArtImageUrl().getValue(), vm.getArtImageErrorUrl().getValue());
        HeroBindings.text(txtTitle, vm.getTitle().getValue(), vm.getPodcastInfoVisible().getValue());
        HeroBindings.visible(btnMoreInfo, vm.getPodcastInfoVisible().getValue());
        btnMoreInfo.setOnClickListener(v -> vm.onMoreInfoSelected());
        btnMore.setOnClickListener(v -> vm.onMoreOptionSelected());
    }
}
