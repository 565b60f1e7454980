/*
 * Fills the social screen's list from its view model. Setting the view model or the lifecycle
 * owner ORs a bit into mDirtyFlags and requests a rebind. executeBindings then takes and clears
 * those bits under the lock and hands the feature, items, owner and callback to
 * SocialItemsBindingKt.setSocialItems. Nothing is observed, because onFieldChange always returns
 * false, so the binding itself reruns only when a variable is set again or everything is
 * invalidated.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.view.view.SocialItemsBindingKt;
import com.renvolia.templateapp.viewmodel.fragment.social.SocialFragmentVM;

public class FragmentSocialBindingImpl extends FragmentSocialBinding {

    private final FrameLayout mboundView0;
    /**
     * Bit 0x1 is the view model, 0x2 the lifecycle owner and 0x4 a full invalidate. The field
     * starts as all ones, and the constructor's invalidateAll replaces that with 0x4.
     */
    private long mDirtyFlags = -1L;

    public FragmentSocialBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the views into an array of two: index 0 is the root frame and index
        // 1 is the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private FragmentSocialBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.renvolia.templateapp.view.view.EmptyStateSocialItemRecyclerView) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvSocialItems.setTag(null);
        setRootTag(root);
        // Sets 0x4, so the first pass that finds a view model runs the list set-up even if no
        // setter has marked anything yet.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including between construction and the first pass.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Returns false for ids this layout does not declare, so the caller can tell the variable was
     * not taken. A value of the wrong type fails the cast with ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((SocialFragmentVM) variable);
            return true;
        }
        if (BR.lso == variableId) {
            setLso((LifecycleOwner) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(SocialFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void setLso(LifecycleOwner Lso) {
        this.lso = Lso;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.lso);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field count is 0, so no observable is registered and no change is ever handled
        // here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The bits are read and cleared together under the lock. A setter that runs while the
            // bindings execute therefore leaves its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SocialFragmentVM vm = viewModel;
        // The list is set up again only when the view model or the lifecycle owner changes: each set-up makes a
        // new adapter and observer.
        if (vm == null || (dirtyFlags & 0x7L) == 0) {
            // The bits are already cleared at this point, so with a null view model the list stays
            // empty until setViewModel is called and requests a new pass.
            return;
        }
        // The play bar sits under the content frame here, not over it: the list needs no room for it.
        SocialItemsBindingKt.setSocialItems(rvSocialItems, vm.getFeature(), vm.getSocialItems(), null, lso,
            vm.getCallback(), false);
    }
}
