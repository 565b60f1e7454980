/*
 * Base for the notification category row's binding. It holds the name text and the check box along
 * with the current CategoryRowVM, and the implementation's setViewModel stores the model and
 * schedules the rebind.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.renvolia.templateapp.model.notification.NotificationRepo;
import com.renvolia.templateapp.viewmodel.adapter.categories.CategoryRowVM;

/**
 * Typed binding for a notification category row: its name and whether it is on.
 */
public abstract class CategoryRowBinding extends ViewDataBinding {

  protected CategoryRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView txtCategoryName,
      android.widget.CheckBox chkCategory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtCategoryName = txtCategoryName;
    this.chkCategory = chkCategory;
  }

  public abstract void setViewModel(CategoryRowVM viewModel);

  public CategoryRowVM getViewModel() {
    return viewModel;
  }

  /**
   * Read by executeBindings in the implementation. While it is null the views are left as they
   * are.
   */
  protected CategoryRowVM viewModel;

  public final android.widget.TextView txtCategoryName;

  public final android.widget.CheckBox chkCategory;
}
