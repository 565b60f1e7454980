/*
 * Declares the news search binding: final fields for the query text and the results list, plus the
 * view model and LifecycleOwner variables. FragmentNewsSearchBindingImpl implements their abstract
 * setters, and static inflate and bind helpers go through DataBindingUtil.
 */
package com.renvolia.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.R;
import androidx.lifecycle.LifecycleOwner;
import com.renvolia.templateapp.view.view.EmptyStateNewsFeedItemsRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.news.newssearch.NewsSearchFragmentVM;

/**
 * Typed binding for a news search: the query and the list of the items it found.
 */
public abstract class FragmentNewsSearchBinding extends ViewDataBinding {

  protected FragmentNewsSearchBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView txtNewsSearchQuery, EmptyStateNewsFeedItemsRecyclerView rvNewsSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtNewsSearchQuery = txtNewsSearchQuery;
    this.rvNewsSearch = rvNewsSearch;
  }

  public abstract void setViewModel(NewsSearchFragmentVM viewModel);

  public NewsSearchFragmentVM getViewModel() {
    return viewModel;
  }

  protected NewsSearchFragmentVM viewModel;

  public abstract void setLso(LifecycleOwner lso);

  public LifecycleOwner getLso() {
    return lso;
  }

  /**
   * Owner handed to the results list; the list is not filled until this is set.
   */
  protected LifecycleOwner lso;

  public final android.widget.TextView txtNewsSearchQuery;

  /**
   * Filled once through NewsItemsBindingsKtKt.setNewsItems while it has no adapter.
   */
  public final EmptyStateNewsFeedItemsRecyclerView rvNewsSearch;

  public static FragmentNewsSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_news_search, root, attachToRoot);
  }

  public static FragmentNewsSearchBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
