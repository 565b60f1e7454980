/*
 * Declares the views and variables of the feed layout that the generated implementation fills in.
 * The constructor receives the refresh layout and the list already found in the inflated view.
 * setVm and setLso are left to the implementation, which records the value and schedules a rebind.
 * inflate and bind create an instance for this layout through DataBindingUtil.
 */
package com.renvolia.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.R;
import androidx.lifecycle.LifecycleOwner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.renvolia.framework.mvvvm.view.RefreshListener;
import com.renvolia.templateapp.view.view.EmptyStateYTItemRecyclerView;
import com.renvolia.templateapp.view.view.YouTubeItemsBinderKt;
import com.renvolia.templateapp.viewmodel.fragment.youtube.youtubefeed.YouTubeFeedFragmentVM;

/**
 * Typed binding for a YouTube feed's list: its videos, pulled down to refresh.
 */
public abstract class FragmentYouTubeFeedBinding extends ViewDataBinding {

  /**
   * _localFieldCount is how many observable fields the implementation tracks; it passes one.
   */
  protected FragmentYouTubeFeedBinding(Object _bindingComponent, View _root, int _localFieldCount, SwipeRefreshLayout sTROnDemand, EmptyStateYTItemRecyclerView rvYouTube) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sTROnDemand = sTROnDemand;
    this.rvYouTube = rvYouTube;
  }

  public abstract void setVm(YouTubeFeedFragmentVM vm);

  public YouTubeFeedFragmentVM getVm() {
    return vm;
  }

  protected YouTubeFeedFragmentVM vm;

  public abstract void setLso(LifecycleOwner lso);

  public LifecycleOwner getLso() {
    return lso;
  }

  protected LifecycleOwner lso;

  public final SwipeRefreshLayout sTROnDemand;

  public final EmptyStateYTItemRecyclerView rvYouTube;

  /**
   * attachToRoot decides whether the inflated layout is added to root, or root only supplies its
   * layout parameters.
   */
  public static FragmentYouTubeFeedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_you_tube_feed, root, attachToRoot);
  }

  public static FragmentYouTubeFeedBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
