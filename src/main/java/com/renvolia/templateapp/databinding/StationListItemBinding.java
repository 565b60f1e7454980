/*
 * Declares the station row's image and name views and the row's view model slot, which the
 * generated implementation sets and binds. The constructor takes the two views already found in
 * the inflated layout.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.bumptech.glide.Glide;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.viewmodel.adapter.stations.StationItemVM;
import com.renvolia.templateapp.viewmodel.adapter.stations.StationListItemVM;

/**
 * Typed binding for a station of a list: its image and name, dimmed while it is locked until login.
 */
public abstract class StationListItemBinding extends ViewDataBinding {

  /**
   * _localFieldCount is the number of observed fields; the implementation passes one, the lock
   * LiveData.
   */
  protected StationListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView imgStation,
      android.widget.TextView txtStationName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgStation = imgStation;
    this.txtStationName = txtStationName;
  }

  public abstract void setViewModel(StationListItemVM viewModel);

  public StationListItemVM getViewModel() {
    return viewModel;
  }

  protected StationListItemVM viewModel;

  public final android.widget.ImageView imgStation;

  public final android.widget.TextView txtStationName;
}
