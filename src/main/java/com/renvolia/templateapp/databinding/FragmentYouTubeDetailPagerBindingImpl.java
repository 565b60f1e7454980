/*
 * Binds a view model and a fragment to one ViewPager2. It hands both to setYouTubeDetailItems,
 * together with the model's feature, feed, items, start index and callback. Each setter marks its
 * own dirty bit and asks for a rebind. executeBindings later takes and clears the bits under the
 * lock, and makes its single call only once both variables are present. No observable fields are
 * registered, so the pager is bound again only when a variable is set or everything is
 * invalidated.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.BR;
import androidx.viewpager2.widget.ViewPager2;
import com.renvolia.templateapp.view.fragment.youtube.youtubedetail.YouTubeDetailItemsBinderKt;
import com.renvolia.templateapp.view.fragment.youtube.youtubedetailpager.YouTubeDetailPagerFragment;
import com.renvolia.templateapp.viewmodel.fragment.youtube.youtubedetailpager.YouTubeDetailPagerFragmentVM;

public class FragmentYouTubeDetailPagerBindingImpl extends FragmentYouTubeDetailPagerBinding {

    /**
     * Bit 0x1 marks the view model and 0x2 the fragment; starting at -1 reports pending bindings
     * before the first pass.
     */
    private long mDirtyFlags = -1L;

    public FragmentYouTubeDetailPagerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private FragmentYouTubeDetailPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ViewPager2) bindings[0]
            );
        ((View) bindings[0]).setTag(null);
        this.pgrYouTubeDetail.setTag(null);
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
                // Marks both variables dirty, so the next pass calls the binder even if neither
                // setter has run since.
                mDirtyFlags = 0x3L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((YouTubeDetailPagerFragmentVM) variable);
        }
        else if (BR.fragment == variableId) {
            setFragment((YouTubeDetailPagerFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(YouTubeDetailPagerFragmentVM viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setFragment(YouTubeDetailPagerFragment fragment) {
        this.fragment = fragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
        YouTubeDetailPagerFragmentVM vm = viewModel;
        // The flags are already cleared here, so a pass with one variable missing drops them. The
        // later setter sets its bit again: for example, a fragment set after the model gives 0x2,
        // and the binder runs then.
        if (vm == null || fragment == null || (dirtyFlags & 0x3L) == 0) {
            return;
        }
        YouTubeDetailItemsBinderKt.setYouTubeDetailItems(pgrYouTubeDetail, fragment, vm.getFeature(), vm.getFeed(),
            vm.getYtItems(), vm.getStartIdx(), vm.getYouTubeDetailCallback());
    }
}
