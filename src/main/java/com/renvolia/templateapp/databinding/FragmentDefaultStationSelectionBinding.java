/*
 * Holds the description text, station list and progress bar of the default-station screen, plus
 * the view model and lifecycle owner. The concrete binding implements both setters, and its
 * executeBindings reads these views to show the stations and the loading state.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.renvolia.templateapp.core.TemplateAppCore;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.view.adapter.stations.StationListAdapter;
import com.renvolia.templateapp.viewmodel.fragment.defaultstationselection.DefaultStationSelectionFragmentVM;
import java.util.Collections;
import java.util.List;

/**
 * Typed binding for the default-station screen: the stations to pick from, and the progress while the app switches.
 */
public abstract class FragmentDefaultStationSelectionBinding extends ViewDataBinding {

  /**
   * Keeps the three views exactly as passed by the concrete binding; they are final and set only
   * here.
   */
  protected FragmentDefaultStationSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView txtDescription,
      androidx.recyclerview.widget.RecyclerView rvStations,
      android.widget.ProgressBar progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtDescription = txtDescription;
    this.rvStations = rvStations;
    this.progress = progress;
  }

  public abstract void setViewModel(DefaultStationSelectionFragmentVM viewModel);

  /**
   * The owner given to the station list adapter on each bind.
   */
  public abstract void setLso(LifecycleOwner lso);

  protected LifecycleOwner lso;

  public LifecycleOwner getLso() {
    return lso;
  }

  public DefaultStationSelectionFragmentVM getViewModel() {
    return viewModel;
  }

  protected DefaultStationSelectionFragmentVM viewModel;

  public final android.widget.TextView txtDescription;

  public final androidx.recyclerview.widget.RecyclerView rvStations;

  /**
   * Shown only while the view model's loading value is true, and hidden otherwise.
   */
  public final android.widget.ProgressBar progress;
}
