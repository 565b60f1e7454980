/*
 * Holds the schedule screen's two views and the view model and host fragment bound to them, and
 * creates itself from the fragment_schedule layout through DataBindingUtil. The setters are
 * abstract; the concrete binding stores into the protected fields that these getters read.
 */
package com.renvolia.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.view.fragment.schedule.ScheduleFragment;
import com.renvolia.templateapp.viewmodel.fragment.schedule.ScheduleFragmentVM;

/**
 * Typed binding for the schedule screen: the days' tabs and the pager of days.
 */
public abstract class FragmentScheduleBinding extends ViewDataBinding {

  protected FragmentScheduleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabsDays, ViewPager2 vpDays) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabsDays = tabsDays;
    this.vpDays = vpDays;
  }

  /**
   * Abstract so the concrete binding can mark itself dirty and ask for a rebind each time a new
   * view model arrives.
   */
  public abstract void setViewModel(ScheduleFragmentVM viewModel);

  public abstract void setFragment(ScheduleFragment fragment);

  public ScheduleFragmentVM getViewModel() {
    return viewModel;
  }

  public ScheduleFragment getFragment() {
    return fragment;
  }

  protected ScheduleFragmentVM viewModel;

  protected ScheduleFragment fragment;

  public final TabLayout tabsDays;

  public final ViewPager2 vpDays;

  /**
   * Inflates fragment_schedule; with attachToRoot false the view is only sized against root and
   * not added to it.
   */
  public static FragmentScheduleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_schedule, root, attachToRoot);
  }

  /**
   * Binds a view already inflated from that layout instead of inflating a new one.
   */
  public static FragmentScheduleBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
