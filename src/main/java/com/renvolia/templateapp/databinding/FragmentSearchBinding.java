/*
 * Holds the search screen's field, its "nothing found" note and its result list, together with the
 * view model and lifecycle owner bound to them, and creates itself from fragment_search. The
 * setters are abstract; the concrete binding stores into the protected fields the getters return.
 */
package com.renvolia.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.renvolia.framework.mvvvm.view.AIMSearchView;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.view.view.SearchRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.search.SearchFragmentVM;

/**
 * Typed binding for the search screen: its search field, the "nothing found" note and the list of
 * result sections.
 */
public abstract class FragmentSearchBinding extends ViewDataBinding {

  protected FragmentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount, AIMSearchView searchView, android.widget.TextView txtSearchNothingFound, SearchRecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchView = searchView;
    this.txtSearchNothingFound = txtSearchNothingFound;
    this.recyclerView = recyclerView;
  }

  /**
   * The concrete binding wires the search field and the result list only after both this and
   * setLso have been given, in either order.
   */
  public abstract void setViewModel(SearchFragmentVM viewModel);

  public SearchFragmentVM getViewModel() {
    return viewModel;
  }

  protected SearchFragmentVM viewModel;

  /**
   * The owner handed on to the search field's view model and to the result list when they are
   * wired.
   */
  public abstract void setLso(LifecycleOwner lso);

  public LifecycleOwner getLso() {
    return lso;
  }

  protected LifecycleOwner lso;

  public final AIMSearchView searchView;

  public final android.widget.TextView txtSearchNothingFound;

  /**
   * Receives the view model's search features once the wiring runs.
   */
  public final SearchRecyclerView recyclerView;

  /**
   * Inflates fragment_search; attachToRoot decides whether the new view is added to root.
   */
  public static FragmentSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_search, root, attachToRoot);
  }

  public static FragmentSearchBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
