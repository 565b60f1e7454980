/*
 * Holds one schedule day's episode list view and the view model and lifecycle owner bound to it,
 * and creates itself from fragment_schedule_day through DataBindingUtil. The setters are abstract;
 * the concrete binding writes into the protected fields the getters return.
 */
package com.renvolia.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.fragment.schedule.scheduleday.ScheduleDayFragmentVM;

/**
 * Typed binding for one day of the schedule: the list of its shows.
 */
public abstract class FragmentScheduleDayBinding extends ViewDataBinding {

  protected FragmentScheduleDayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvEpisodes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvEpisodes = rvEpisodes;
  }

  /**
   * The concrete binding builds its episode adapter from this view model only once it has a
   * feature and a list of episodes.
   */
  public abstract void setViewModel(ScheduleDayFragmentVM viewModel);

  /** The owner the rows' bindings observe their data for. */
  public abstract void setLso(LifecycleOwner lso);

  public ScheduleDayFragmentVM getViewModel() {
    return viewModel;
  }

  public LifecycleOwner getLso() {
    return lso;
  }

  protected ScheduleDayFragmentVM viewModel;

  protected LifecycleOwner lso;

  public final RecyclerView rvEpisodes;

  /**
   * Inflates fragment_schedule_day; attachToRoot decides whether the new view is added to root.
   */
  public static FragmentScheduleDayBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_schedule_day, root, attachToRoot);
  }

  /**
   * Binds a view already inflated from that layout.
   */
  public static FragmentScheduleDayBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
