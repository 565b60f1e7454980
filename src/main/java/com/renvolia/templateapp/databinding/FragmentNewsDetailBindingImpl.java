/*
 * Fills a news detail screen from a NewsDetailFragmentVM: title, date and description texts, four
 * action buttons whose clicks call back into the view model, and a ViewPager2 gallery of the
 * item's media group. The three setters store their variable, set a dirty bit and request a
 * rebind. executeBindings then clears every bit and redraws everything from the current view
 * model, whichever bit was set. The gallery adapter needs the view model, the NewsDetailFragment
 * and a FragmentManager. It is attached on the first rebind where all three are present and the
 * media group is non-empty, and it is kept after that.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.view.fragment.news.gallery.NewsGalleryItemFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import com.renvolia.templateapp.core.startup.Startup;
import androidx.fragment.app.FragmentManager;
import com.renvolia.templateapp.view.fragment.news.newsdetail.NewsDetailFragment;
import com.renvolia.templateapp.viewmodel.fragment.news.newsdetail.NewsDetailFragmentVM;

public class FragmentNewsDetailBindingImpl extends FragmentNewsDetailBinding {

    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts at -1 so hasPendingBindings is true even before invalidateAll runs. Bits 0x1, 0x2 and
     * 0x4 mark viewModel, fragment and fm, and 0x8 marks a full invalidation; for example, setting
     * the view model and fragment after invalidateAll gives 0xB.
     */
    private long mDirtyFlags = -1L;

    public FragmentNewsDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine views are mapped: the root at index 0 and the eight child views at 1 to 8, in the
        // order the super constructor takes them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, null));
    }
    private FragmentNewsDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.viewpager2.widget.ViewPager2) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pgrNewsGallery.setTag(null);
        this.txtNewsTitle.setTag(null);
        this.txtNewsDate.setTag(null);
        this.txtNewsDescription.setTag(null);
        this.btnReadMore.setTag(null);
        this.btnShare.setTag(null);
        this.btnOpenInBrowser.setTag(null);
        this.btnMore.setTag(null);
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
                // Assigns rather than ORs, so any earlier variable bits are dropped;
                // executeBindings never reads the bits, so the full pass runs either way.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((NewsDetailFragmentVM) variable);
            return true;
        }
        if (BR.fragment == variableId) {
            setFragment((NewsDetailFragment) variable);
            return true;
        }
        if (BR.fm == variableId) {
            setFm((FragmentManager) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(NewsDetailFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void setFragment(NewsDetailFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    public void setFm(FragmentManager Fm) {
        this.fm = Fm;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.fm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, since the local field count is 0. New data reaches the
        // views only through the setters or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared first, under the lock. A setter that runs during the pass sets a
            // fresh bit and schedules another rebind instead of being absorbed by this one.
            mDirtyFlags = 0;
        }
        final NewsDetailFragmentVM vm = viewModel;
        if (vm == null) {
            return;
        }
        txtNewsTitle.setText(vm.getTitle());
        txtNewsDate.setText(vm.getDate());
        txtNewsDescription.setText(vm.getDescription());
        final String shareLabel = getRoot().getContext().getString(R.string.news_share);
        final String browserLabel = getRoot().getContext().getString(R.string.news_open_in_browser);
        // One visibility rules all four buttons, Share and More included. A null link hides every
        // one, and any non-null link shows them all.
        int linkVisibility = vm.getLink() == null ? View.GONE : View.VISIBLE;
        for (View button : new View[] {btnReadMore, btnShare, btnOpenInBrowser, btnMore}) {
            button.setVisibility(linkVisibility);
        }
        btnReadMore.setOnClickListener(v -> vm.onReadMore());
        btnShare.setOnClickListener(v -> vm.onShare());
        btnOpenInBrowser.setOnClickListener(v -> vm.onOpenInBrowser());
        btnMore.setOnClickListener(v -> vm.onShowActions(shareLabel, browserLabel));
        pgrNewsGallery.setVisibility(vm.getMediaGroup().isEmpty() ? View.GONE : View.VISIBLE);
        final NewsDetailFragment detail = fragment;
        // The adapter is attached once. Later rebinds keep it even if the view model changes, and
        // it is not built until fragment, fm and a non-empty media group are all present.
        if (detail == null || fm == null || vm.getMediaGroup().isEmpty() || pgrNewsGallery.getAdapter() != null) {
            return;
        }
        // The media group's pictures, each a gallery page held by the detail's own fragment manager.
        pgrNewsGallery.setAdapter(new FragmentStateAdapter(fm, detail.getViewLifecycleOwner().getLifecycle()) {
            @Override
            public int getItemCount() {
                return vm.getMediaGroup().size();
            }

            @Override
            public Fragment createFragment(int position) {
                // A null feature passes a null id to newInstance. The feed id, news item id and
                // the picture at this position are passed as they are.
                Startup.Station.Feature feature = vm.getFeature();
                return NewsGalleryItemFragment.Companion.newInstance(feature == null ? null : feature.getId(),
                    vm.getFeedId(), vm.getNewsItemId(), vm.getMediaGroup().get(position));
            }
        });
    }
}
