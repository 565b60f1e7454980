/*
 * Base for the drawer's station tile binding. It keeps the image and name views and the current
 * LorraTecItemVM, and the implementation fills them from the station the model wraps.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.viewmodel.adapter.drawer.lorratec.LorraTecItemVM;

/**
 * Typed binding for a station tile of the drawer: the station's image and name.
 */
public abstract class DrawerStationViewBinding extends ViewDataBinding {

  protected DrawerStationViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgVwStation, TextView txtStationName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgVwStation = imgVwStation;
    this.txtStationName = txtStationName;
  }

  public abstract void setViewModel(LorraTecItemVM viewModel);

  public LorraTecItemVM getViewModel() {
    return viewModel;
  }

  /**
   * Read by executeBindings in the implementation. While it is null the tile is left unbound.
   */
  protected LorraTecItemVM viewModel;

  public final ImageView imgVwStation;

  public final TextView txtStationName;
}
