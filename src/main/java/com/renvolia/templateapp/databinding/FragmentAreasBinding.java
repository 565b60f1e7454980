/*
 * Holds the description text and the areas list, with two variables: the view model and the
 * lifecycle owner. Their abstract setters are implemented by the concrete binding, which stores
 * each value and requests a rebind.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.area.AreaListAdapter;
import com.renvolia.templateapp.viewmodel.fragment.areas.AreasFragmentVM;

/**
 * Typed binding for the areas screen: its text and the list of areas.
 */
public abstract class FragmentAreasBinding extends ViewDataBinding {

  protected FragmentAreasBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView txtDescription,
      androidx.recyclerview.widget.RecyclerView rvAreas) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtDescription = txtDescription;
    this.rvAreas = rvAreas;
  }

  public abstract void setViewModel(AreasFragmentVM viewModel);

  public abstract void setLso(LifecycleOwner lso);

  /**
   * The lifecycle owner the concrete binding hands to the list adapter; it stays null until setLso
   * is called.
   */
  protected LifecycleOwner lso;

  public LifecycleOwner getLso() {
    return lso;
  }

  public AreasFragmentVM getViewModel() {
    return viewModel;
  }

  protected AreasFragmentVM viewModel;

  public final android.widget.TextView txtDescription;

  public final androidx.recyclerview.widget.RecyclerView rvAreas;
}
