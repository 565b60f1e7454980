/*
 * Declares the typed handle to the social screen's layout. It holds the list view found in that
 * layout, plus the view model and lifecycle owner that a subclass stores when its setters run. The
 * static inflate and bind go through DataBindingUtil, which returns the concrete subclass for
 * fragment_social. Callers create the binding, then set the view model; the list cannot be filled
 * until they do.
 */
package com.renvolia.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.view.view.EmptyStateSocialItemRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.social.SocialFragmentVM;

/**
 * Typed binding for the social screen: the list of the feature's posts, bound for the view's lifecycle owner.
 */
public abstract class FragmentSocialBinding extends ViewDataBinding {

  protected FragmentSocialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EmptyStateSocialItemRecyclerView rvSocialItems) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvSocialItems = rvSocialItems;
  }

  /**
   * Abstract so that the subclass can store the value, mark it dirty and schedule a rebind in one
   * call. The getter below only reads the field.
   */
  public abstract void setViewModel(SocialFragmentVM viewModel);

  public SocialFragmentVM getViewModel() {
    return viewModel;
  }

  /**
   * Stores the owner that the list set-up will observe with. It may stay null, because the
   * subclass passes it on as it is.
   */
  public abstract void setLso(LifecycleOwner lso);

  public LifecycleOwner getLso() {
    return lso;
  }

  protected SocialFragmentVM viewModel;

  protected LifecycleOwner lso;

  public final EmptyStateSocialItemRecyclerView rvSocialItems;

  /**
   * When attachToRoot is true, the inflated layout is added to root, as LayoutInflater does.
   */
  public static FragmentSocialBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_social, root, attachToRoot);
  }

  /**
   * Binds a view that was already inflated from fragment_social instead of inflating a new one.
   */
  public static FragmentSocialBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
