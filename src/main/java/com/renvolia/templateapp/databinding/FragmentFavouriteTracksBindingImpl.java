/*
 * Sets up the favourite-tracks list and keeps the empty text in step with it. The tracks' live
 * data is registered as local field 0, so its changes set only bit 0x1 and just refresh the empty
 * text. A new view model, owner or invalidate sets a higher bit and also passes the tracks to the
 * list again.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.view.view.TracksBindingKt;
import com.renvolia.templateapp.viewmodel.fragment.favouritetracks.FavouriteTracksFragmentVM;

import java.util.List;

public class FragmentFavouriteTracksBindingImpl extends FragmentFavouriteTracksBinding {

    /**
     * Dirty bit of local field 0, the tracks' live data. The view model uses 0x2, lso 0x4 and
     * invalidateAll 0x8.
     */
    private static final long LIST_FLAG = 0x1L;
    private final FrameLayout mboundView0;
    private long mDirtyFlags = -1L;

    public FragmentFavouriteTracksBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root frame, the list and the empty text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private FragmentFavouriteTracksBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the list of tracks.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvTracks.setTag(null);
        this.txtEmpty.setTag(null);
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
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((FavouriteTracksFragmentVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(FavouriteTracksFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void setLso(LifecycleOwner Lso) {
        this.lso = Lso;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FavouriteTracksFragmentVM vm = viewModel;
        // Without a view model or its tracks holder, nothing is registered or shown. The flags are
        // already cleared, so only a later setter brings the views up.
        if (vm == null || vm.getFavouriteTracks() == null) {
            return;
        }
        updateLiveDataRegistration(0, vm.getFavouriteTracks().data());
        // lso wins when set; otherwise the binding's own lifecycle owner is used, which may also
        // be null.
        LifecycleOwner owner = lso != null ? lso : getLifecycleOwner();
        // Any bit but LIST_FLAG runs the setup. After a list update alone the flags are 0x1, and
        // 0x1 & ~0x1 = 0, so it is skipped; after setViewModel they include 0x2 and it runs.
        if ((dirtyFlags & ~LIST_FLAG) != 0) {
            // the list is set up once for each view model and owner; it follows its tracks itself
            TracksBindingKt.setTracks(rvTracks, vm.getFavouriteTracks(), owner, vm.getFavouriteTrackItemListCallback());
            txtEmpty.setText(vm.getStrings().getFavourite_tracks_empty());
        }
        List<?> tracks = vm.getFavouriteTracks().data() != null ? vm.getFavouriteTracks().data().getValue() : null;
        // The empty text shows when the data holder or its value is null, or when the list has no
        // items.
        txtEmpty.setVisibility(tracks == null || tracks.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
