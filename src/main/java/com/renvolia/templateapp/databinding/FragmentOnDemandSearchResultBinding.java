/*
 * Declares the on-demand search binding: final fields for the query text, the episode list and the
 * empty-result text, plus the view model and LifecycleOwner variables.
 * FragmentOnDemandSearchResultBindingImpl implements their abstract setters, and DataBindingUtil
 * inflate and bind helpers serve R.layout.fragment_on_demand_search_result.
 */
package com.renvolia.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.R;
import androidx.lifecycle.LifecycleOwner;
import com.renvolia.templateapp.view.view.EmptyStateODItemRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandsearchresult.OnDemandSearchResultFragmentVM;

/**
 * Typed binding for an on-demand search: the query, the list of the episodes it found and the text
 * shown when it found none.
 */
public abstract class FragmentOnDemandSearchResultBinding extends ViewDataBinding {

  /**
   * Views come in mapped order: the query at index 1, the list at 2 and the empty text at 3.
   */
  protected FragmentOnDemandSearchResultBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView txtOdSearchQuery, EmptyStateODItemRecyclerView rvOdSearch, android.widget.TextView txtOdSearchEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtOdSearchQuery = txtOdSearchQuery;
    this.rvOdSearch = rvOdSearch;
    this.txtOdSearchEmpty = txtOdSearchEmpty;
  }

  public abstract void setViewModel(OnDemandSearchResultFragmentVM viewModel);

  public OnDemandSearchResultFragmentVM getViewModel() {
    return viewModel;
  }

  protected OnDemandSearchResultFragmentVM viewModel;

  public abstract void setLso(LifecycleOwner lso);

  public LifecycleOwner getLso() {
    return lso;
  }

  /**
   * Owner passed on with the list; until it is set, the list gets no items.
   */
  protected LifecycleOwner lso;

  public final android.widget.TextView txtOdSearchQuery;

  public final EmptyStateODItemRecyclerView rvOdSearch;

  /**
   * Given to the list as its empty view, with its text set from LanguagesFeedRepo on each rebind.
   */
  public final android.widget.TextView txtOdSearchEmpty;

  public static FragmentOnDemandSearchResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_on_demand_search_result, root, attachToRoot);
  }

  public static FragmentOnDemandSearchResultBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
