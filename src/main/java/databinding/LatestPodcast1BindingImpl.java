package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.latestpodcast1.LatestPodcast1VM;

public class LatestPodcast1BindingImpl extends LatestPodcast1Binding {

    private long mDirtyFlags = -1L;

    public LatestPodcast1BindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
    }

    private LatestPodcast1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // one observed field per live value the slide shows
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        this.imgVwHeroBackground.setTag(null);
        this.imgVwArt.setTag(null);
        this.txtTitle.setTag(null);
        this.txtDate.setTag(null);
        this.btnPlay.setTag(null);
        this.btnMoreInfo.setTag(null);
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
        setViewModel((LatestPodcast1VM) variable);
        return true;
    }

    @Override
    public void setViewModel(LatestPodcast1VM viewModel) {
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
        LatestPodcast1VM vm = viewModel;
        if (vm == null) {
            return;
        }
        updateLiveDataRegistration(0, vm.getDate());
        com.renvolia.templateapp.core.od.ODItem item = vm.getOdItemVM().getOdItem();
        HeroBindings.image(imgVwHeroBackground, item != null ? item.getImageUrl() : null, null);
        HeroBindings.image(imgVwArt, item != null ? item.getImageUrl() : null, null);
        HeroBindings.text(txtTitle, item != null ? item.getTitle() : null, item != null);
        HeroBindings.text(txtDate, vm.getDate().getValue(), item != null);
        btnPlay.setOnClickListener(v -> vm.getOdItemVM().onPlaybackToggle());
        btnMoreInfo.setOnClickListener(v -> vm.onMoreInfoSelected());
    }
}
