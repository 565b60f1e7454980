/*
 * Builds a YouTube feature's feed tabs and pages once both the view model and the hosting fragment
 * are set. Each setter stores its value, sets its bit and requests a rebind. executeBindings then
 * hands the pager, fragment, tab layout, feature and feeds to
 * YouTubeFeedTabsBinderKt.setYouTubeFeeds. The setters do not call notifyPropertyChanged and no
 * field is observed, so the tabs are rebuilt only when a variable is set again or everything is
 * invalidated.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.BR;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.renvolia.templateapp.view.fragment.youtube.YouTubeFeedTabsBinderKt;
import com.renvolia.templateapp.view.fragment.youtube.YouTubeFragment;
import com.renvolia.templateapp.viewmodel.fragment.youtube.YouTubeFragmentVM;

public class FragmentYouTubeBindingImpl extends FragmentYouTubeBinding {

    /**
     * Bit 0x1 is the view model and 0x2 the fragment. The constructor's invalidateAll replaces the
     * all-ones start with 0x3, marking both.
     */
    private long mDirtyFlags = -1L;

    public FragmentYouTubeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three mapped views: index 0 is the root, 1 the tab layout and 2 the pager.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private FragmentYouTubeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TabLayout) bindings[1]
            , (ViewPager2) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        this.tabsYouTube.setTag(null);
        this.pgrYouTube.setTag(null);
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
                mDirtyFlags = 0x3L;
        }
        requestRebind();
    }

    /**
     * Accepts the viewModel and fragment ids. Any other id returns false and changes nothing.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((YouTubeFragmentVM) variable);
        }
        else if (BR.fragment == variableId) {
            setFragment((YouTubeFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(YouTubeFragmentVM viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setFragment(YouTubeFragment fragment) {
        this.fragment = fragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Whole-object changes set the bit at the field's index. Field 0 would set 0x1, the same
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
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits together keeps a setter call made during this pass for
            // the next one.
            mDirtyFlags = 0;
        }
        YouTubeFragmentVM vm = viewModel;
        // Example: with only the view model set, fragment is null, so the pass returns with the
        // bits already cleared. The later setFragment sets 0x2, and its rebind does the set-up.
        if (vm == null || fragment == null || (dirtyFlags & 0x3L) == 0) {
            return;
        }
        // Runs again after every later setter call that finds both values set, each time with the
        // current feature and feeds.
        YouTubeFeedTabsBinderKt.setYouTubeFeeds(pgrYouTube, fragment, tabsYouTube, vm.getFeature(), vm.getFeeds());
    }
}
