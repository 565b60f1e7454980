/*
 * Holds the description text and the categories list, with two variables: the view model and the
 * lifecycle owner. Their setters are abstract, so the concrete binding decides how each stores its
 * value and schedules a rebind, while the getters here return the stored fields.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.categories.CategoryRowAdapter;
import com.renvolia.templateapp.viewmodel.fragment.categories.CategoriesFragmentVM;

/**
 * Typed binding for the notification categories screen: its text and the list of categories.
 */
public abstract class FragmentCategoriesBinding extends ViewDataBinding {

  protected FragmentCategoriesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView txtDescription,
      androidx.recyclerview.widget.RecyclerView rvCategories) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtDescription = txtDescription;
    this.rvCategories = rvCategories;
  }

  public abstract void setViewModel(CategoriesFragmentVM viewModel);

  public abstract void setLso(LifecycleOwner lso);

  /**
   * Set only through setLso and passed to each new row adapter; null until then.
   */
  protected LifecycleOwner lso;

  public LifecycleOwner getLso() {
    return lso;
  }

  public CategoriesFragmentVM getViewModel() {
    return viewModel;
  }

  protected CategoriesFragmentVM viewModel;

  public final android.widget.TextView txtDescription;

  public final androidx.recyclerview.widget.RecyclerView rvCategories;
}
