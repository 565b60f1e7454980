/*
 * Holds the container for contact rows, with two variables: the view model and the lifecycle
 * owner. The concrete binding stores each through its setter, and its executeBindings fills the
 * container from the view model.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.renvolia.templateapp.viewmodel.fragment.contacts.ContactsFragmentVM;

/**
 * Typed binding for the contacts screen: one row per way of reaching the station.
 */
public abstract class FragmentContactsBinding extends ViewDataBinding {

  protected FragmentContactsBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout lytContacts) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lytContacts = lytContacts;
  }

  public abstract void setViewModel(ContactsFragmentVM viewModel);

  public ContactsFragmentVM getViewModel() {
    return viewModel;
  }

  public abstract void setLso(LifecycleOwner lso);

  public LifecycleOwner getLso() {
    return lso;
  }

  protected ContactsFragmentVM viewModel;

  protected LifecycleOwner lso;

  /**
   * Rows are added to and removed from this layout in code rather than declared in it.
   */
  public final LinearLayout lytContacts;
}
