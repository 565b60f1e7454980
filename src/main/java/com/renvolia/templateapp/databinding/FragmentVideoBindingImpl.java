/*
 * Configures the video player from its view model. setViewModel stores the model, sets bit 0x1 and
 * requests a rebind. executeBindings then gives the player the view model's config and registers
 * the view model itself as the player's callback. The view model is neither observed nor announced
 * with notifyPropertyChanged, so changes inside it reach the player only when the view model is
 * set again or everything is invalidated.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.BR;
import com.renvolia.framework.videoplayer.VideoPlayerView;
import com.renvolia.templateapp.viewmodel.fragment.video.VideoFragmentVM;

public class FragmentVideoBindingImpl extends FragmentVideoBinding {

    /**
     * Bit 0x1 is the only bit in use. It stands both for a new view model and for a full
     * invalidate.
     */
    private long mDirtyFlags = -1L;

    public FragmentVideoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two mapped views: index 0 is the root and index 1 is the player.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private FragmentVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (VideoPlayerView) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        this.videoView.setTag(null);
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
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns false for any id other than viewModel, so the caller knows the variable was not
     * taken.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((VideoFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(VideoFragmentVM viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Whole-object changes set the bit at the field's index; field 0 would set 0x1, the same
        // bit as the view model.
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
            // Taking and clearing the bits together keeps a setter call made during this pass for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VideoFragmentVM vm = viewModel;
        // A null view model leaves the player as it was, with the bit already cleared.
        if (vm == null || (dirtyFlags & 0x1L) == 0) {
            return;
        }
        videoView.setConfig(vm.getConfig());
        // Passes the view model itself, so its type must be usable as the player's callback.
        videoView.setCallback(vm);
    }
}
