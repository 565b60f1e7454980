/*
 * Fills the news detail pager from a NewsDetailPagerFragmentVM and the hosting
 * NewsDetailPagerFragment. Once both are set, executeBindings attaches a FragmentStateAdapter with
 * one NewsDetailFragment per news item and jumps to the view model's start index. The setters
 * store a variable, set a dirty bit (0x1 for the view model, 0x2 for the fragment, 0x4 for a full
 * invalidation) and request a rebind. The bits are then cleared without being read.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.view.fragment.news.newsdetail.NewsDetailFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import com.renvolia.templateapp.core.news.NewsItem;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.view.fragment.news.newsdetail.NewsDetailPagerFragment;
import com.renvolia.templateapp.viewmodel.fragment.news.newsdetail.NewsDetailPagerFragmentVM;

public class FragmentNewsDetailPagerBindingImpl extends FragmentNewsDetailPagerBinding {

    private final android.widget.FrameLayout mboundView0;
    private long mDirtyFlags = -1L;

    public FragmentNewsDetailPagerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two views are mapped: the root FrameLayout at index 0 and the pager at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private FragmentNewsDetailPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.viewpager2.widget.ViewPager2) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pgrNewsDetail.setTag(null);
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
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((NewsDetailPagerFragmentVM) variable);
            return true;
        }
        if (BR.fragment == variableId) {
            setFragment((NewsDetailPagerFragment) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(NewsDetailPagerFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void setFragment(NewsDetailPagerFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        final NewsDetailPagerFragmentVM vm = viewModel;
        NewsDetailPagerFragment pager = fragment;
        // The adapter guard means the pager is set up only once. A later view model or fragment
        // neither rebuilds the pages nor moves the current item.
        if (vm == null || pager == null || pgrNewsDetail.getAdapter() != null) {
            return;
        }
        // The pages are made once, from the items the view model took when it opened.
        pgrNewsDetail.setAdapter(new FragmentStateAdapter(pager) {
            @Override
            public int getItemCount() {
                return vm.getNewsItems().size();
            }

            @Override
            public Fragment createFragment(int position) {
                NewsItem item = vm.getNewsItems().get(position);
                Startup.Station.Feature feature = vm.getFeature();
                // Each page gets the feature id (null when there is no feature), the item's feed
                // id and the item's own id.
                return NewsDetailFragment.Companion.newInstance(feature == null ? null : feature.getId(),
                    item.getFeed().getId(), item.getId());
            }
        });
        // Comes after setAdapter because ViewPager2 needs an adapter to move to a page. False
        // jumps without a scroll animation; for example, a start index of 3 opens on the fourth
        // item.
        pgrNewsDetail.setCurrentItem(vm.getStartIdx(), false);
    }
}
