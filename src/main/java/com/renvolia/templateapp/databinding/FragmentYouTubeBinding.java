/*
 * Declares the binding for a YouTube feature's screen: a tab strip and a ViewPager2 from the
 * fragment_you_tube layout. It also holds the view model and the hosting fragment that the
 * subclass needs before it can build the pages. inflate and bind go through DataBindingUtil and
 * return the concrete subclass. Both variables have abstract setters, so the subclass marks them
 * dirty and requests a rebind.
 */
package com.renvolia.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.R;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.renvolia.templateapp.view.fragment.youtube.YouTubeFeedTabsBinderKt;
import com.renvolia.templateapp.view.fragment.youtube.YouTubeFragment;
import com.renvolia.templateapp.viewmodel.fragment.youtube.YouTubeFragmentVM;

/**
 * Typed binding for a YouTube feature's screen: its feeds as tabs over their lists.
 */
public abstract class FragmentYouTubeBinding extends ViewDataBinding {

  protected FragmentYouTubeBinding(Object _bindingComponent, View _root, int _localFieldCount, TabLayout tabsYouTube, ViewPager2 pgrYouTube) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabsYouTube = tabsYouTube;
    this.pgrYouTube = pgrYouTube;
  }

  /**
   * Abstract so the subclass can mark the binding dirty and request a rebind along with storing
   * the field.
   */
  public abstract void setViewModel(YouTubeFragmentVM viewModel);

  public YouTubeFragmentVM getViewModel() {
    return viewModel;
  }

  protected YouTubeFragmentVM viewModel;

  /**
   * The fragment is passed to the feed binder together with the pager, so it has to be set as well
   * as the view model.
   */
  public abstract void setFragment(YouTubeFragment fragment);

  public YouTubeFragment getFragment() {
    return fragment;
  }

  protected YouTubeFragment fragment;

  /**
   * Filled by YouTubeFeedTabsBinderKt together with the pager. This class only holds the view.
   */
  public final TabLayout tabsYouTube;

  public final ViewPager2 pgrYouTube;

  /**
   * When attachToRoot is true, the inflated layout is added to root, as LayoutInflater does.
   */
  public static FragmentYouTubeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_you_tube, root, attachToRoot);
  }

  /**
   * Binds a view already inflated from fragment_you_tube instead of inflating a new one.
   */
  public static FragmentYouTubeBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
