/*
 * Base for the area row's binding. It keeps the row's text view and the current AreaRowVM, and
 * leaves setViewModel to the implementation, which stores the model and schedules the rebind that
 * fills the view.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import android.graphics.Typeface;
import com.renvolia.framework.utils.extensions.StringExtensionsKt;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.viewmodel.adapter.area.AreaRowVM;

/**
 * Typed binding for an area row: its name, marked while it is the current area.
 */
public abstract class AreaRowBinding extends ViewDataBinding {

  protected AreaRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView txtAreaName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtAreaName = txtAreaName;
  }

  public abstract void setViewModel(AreaRowVM viewModel);

  public AreaRowVM getViewModel() {
    return viewModel;
  }

  /**
   * Read by executeBindings in the implementation. While it is null the row is left unbound.
   */
  protected AreaRowVM viewModel;

  public final android.widget.TextView txtAreaName;
}
