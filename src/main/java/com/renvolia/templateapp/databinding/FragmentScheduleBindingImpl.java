/*
 * Fills the schedule screen from its view model. A setter stores the view model or host fragment,
 * sets a dirty bit and asks for a rebind, and executeBindings then reads the format and colour and
 * builds the day pager. The format LiveData is observed as field 0, so a new format also reruns
 * executeBindings. The pager adapter and tab mediator are kept across rebinds and rebuilt together
 * only when the format differs from the one the current adapter was built with.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.tabs.TabLayoutMediator;
import com.renvolia.framework.utils.extensions.StringExtensionsKt;
import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.view.adapter.schedule.ScheduleFormat;
import com.renvolia.templateapp.view.fragment.schedule.ScheduleFragment;
import com.renvolia.templateapp.viewmodel.fragment.schedule.ScheduleFragmentVM;

import app.schedule.ScheduleDayPagerAdapter;

public class FragmentScheduleBindingImpl extends FragmentScheduleBinding {

    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * Dirty bits are 0x1 for the observed format, 0x2 for the view model, 0x4 for the fragment and
     * 0x8 for everything; starting at -1 marks every bit pending.
     */
    private long mDirtyFlags = -1L;
    // the pager's days, made again when the schedule's format changes
    private ScheduleDayPagerAdapter pagerAdapter;
    /**
     * Links tabsDays to vpDays; it is detached before vpDays gets a new adapter and replaced by a
     * new one afterwards.
     */
    private TabLayoutMediator tabsMediator;

    public FragmentScheduleBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots are mapped: index 0 the root LinearLayout, 1 the tab layout, 2 the pager.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private FragmentScheduleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the schedule's format.
        super(bindingComponent, root, 1
            , (com.google.android.material.tabs.TabLayout) bindings[1]
            , (androidx.viewpager2.widget.ViewPager2) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tabsDays.setTag(null);
        this.vpDays.setTag(null);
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
                // Setting 0x8 alone is enough to make hasPendingBindings true; executeBindings
                // does not read which bit is set and rebinds everything.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Only the view model is accepted by id; any other id returns false, so the fragment has to be
     * given through setFragment.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((ScheduleFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(ScheduleFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void setFragment(ScheduleFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                // Field 0 is the format, so a change to it sets bit 0x1 (1L << 0).
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Both the view model and the fragment are needed; until both setters have run the method
        // returns without touching the views or observing the format.
        ScheduleFragmentVM vm = viewModel;
        ScheduleFragment host = fragment;
        if (vm == null || host == null) {
            return;
        }
        updateLiveDataRegistration(0, vm.getFormat());
        ScheduleFormat format = vm.getFormat().getValue();
        String primary = vm.getPrimaryColor().getColor();
        // The indicator colour is applied on every pass before the format check, so it is
        // refreshed even when the pager is kept; an empty colour string leaves the indicator as it
        // was.
        if (!primary.isEmpty()) {
            tabsDays.setSelectedTabIndicatorColor(StringExtensionsKt.toColor(primary));
        }
        // Formats are compared with ==; rebinding with the same format returns here and keeps the
        // pager's pages and position.
        if (pagerAdapter != null && pagerAdapter.getFormat() == format) {
            return;
        }
        // The steps run in order: detach, clean up the old adapter, set the new adapter, jump to
        // today, attach a new mediator; TabLayoutMediator.attach needs the pager to have an
        // adapter, so the mediator is made only after setAdapter.
        if (tabsMediator != null) {
            tabsMediator.detach();
        }
        if (pagerAdapter != null) {
            pagerAdapter.cleanUp();
        }
        pagerAdapter = new ScheduleDayPagerAdapter(host, format);
        vpDays.setAdapter(pagerAdapter);
        // false jumps to today's page without a smooth scroll.
        vpDays.setCurrentItem(vm.getTodayPosition(), false);
        tabsMediator = new TabLayoutMediator(tabsDays, vpDays, (tab, position) -> tab.setText(vm.getDayTitle(position)));
        tabsMediator.attach();
    }
}
