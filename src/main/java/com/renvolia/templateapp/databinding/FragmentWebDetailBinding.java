/*
 * Declares the binding for a web feature's link list: the RecyclerView, and the view model and
 * lifecycle owner that the subclass needs before it can fill the list. No static inflate or bind
 * is offered, so instances come from DataBindingUtil or the subclass constructor.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.renvolia.templateapp.viewmodel.fragment.webview.WebDetailFragmentVM;

/**
 * Typed binding for the contacts screen: the list of a web feature's links.
 */
public abstract class FragmentWebDetailBinding extends ViewDataBinding {

  protected FragmentWebDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvWebLinks) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvWebLinks = rvWebLinks;
  }

  /**
   * Abstract so the subclass can mark the binding dirty, announce the change and request a rebind.
   */
  public abstract void setViewModel(WebDetailFragmentVM viewModel);

  public WebDetailFragmentVM getViewModel() {
    return viewModel;
  }

  /**
   * The subclass fills the list only after this is set to a non-null owner.
   */
  public abstract void setLso(LifecycleOwner lso);

  public LifecycleOwner getLso() {
    return lso;
  }

  protected WebDetailFragmentVM viewModel;

  protected LifecycleOwner lso;

  /**
   * Gets a new layout manager and adapter from the subclass on every pass that has a view model, a
   * feature and an owner.
   */
  public final RecyclerView rvWebLinks;
}
