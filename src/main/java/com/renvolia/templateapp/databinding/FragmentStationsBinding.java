/*
 * Declares the stations screen's binding: the RecyclerView it holds, plus the view model and
 * lifecycle owner fields that the subclass's setters fill and its executeBindings reads. No static
 * inflate or bind is offered here, so instances come from DataBindingUtil or the subclass
 * constructor.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.view.adapter.stations.StationListAdapter;
import com.renvolia.templateapp.viewmodel.fragment.stations.StationsFragmentVM;
import java.util.Collections;
import java.util.List;

/**
 * Typed binding for the stations screen: the list of the other stations.
 */
public abstract class FragmentStationsBinding extends ViewDataBinding {

  protected FragmentStationsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView rvStations) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvStations = rvStations;
  }

  /**
   * Abstract so the subclass can mark the binding dirty and request a rebind along with storing
   * the field.
   */
  public abstract void setViewModel(StationsFragmentVM viewModel);

  /**
   * How setting the owner schedules work is left to the subclass. The getter only returns the
   * stored field.
   */
  public abstract void setLso(LifecycleOwner lso);

  /**
   * Handed to each new list adapter by the subclass. It stays null until setLso is called.
   */
  protected LifecycleOwner lso;

  public LifecycleOwner getLso() {
    return lso;
  }

  public StationsFragmentVM getViewModel() {
    return viewModel;
  }

  protected StationsFragmentVM viewModel;

  /**
   * Receives its layout manager and adapter in the subclass's executeBindings, not here.
   */
  public final androidx.recyclerview.widget.RecyclerView rvStations;
}
