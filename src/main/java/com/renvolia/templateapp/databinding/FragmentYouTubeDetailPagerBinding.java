/*
 * Declares the binding for the YouTube detail pager: a single ViewPager2 from the
 * fragment_you_tube_detail_pager layout, plus the view model and the hosting fragment. inflate and
 * bind go through DataBindingUtil, which returns the concrete subclass for that layout. Both
 * setters are abstract, so storing a value and scheduling the rebind that uses it are up to the
 * subclass. The getters only return the stored fields, which are null before the first setter
 * call.
 */
package com.renvolia.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.R;
import androidx.viewpager2.widget.ViewPager2;
import com.renvolia.templateapp.view.fragment.youtube.youtubedetail.YouTubeDetailItemsBinderKt;
import com.renvolia.templateapp.view.fragment.youtube.youtubedetailpager.YouTubeDetailPagerFragment;
import com.renvolia.templateapp.viewmodel.fragment.youtube.youtubedetailpager.YouTubeDetailPagerFragmentVM;

/**
 * Typed binding for the YouTube detail pager: one page per video of the feed.
 */
public abstract class FragmentYouTubeDetailPagerBinding extends ViewDataBinding {

  protected FragmentYouTubeDetailPagerBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewPager2 pgrYouTubeDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pgrYouTubeDetail = pgrYouTubeDetail;
  }

  /**
   * Abstract so the subclass can mark the binding dirty and request a rebind along with storing
   * the field.
   */
  public abstract void setViewModel(YouTubeDetailPagerFragmentVM viewModel);

  public YouTubeDetailPagerFragmentVM getViewModel() {
    return viewModel;
  }

  protected YouTubeDetailPagerFragmentVM viewModel;

  /**
   * Stored alongside the view model. The getter returns whatever the subclass last stored.
   */
  public abstract void setFragment(YouTubeDetailPagerFragment fragment);

  public YouTubeDetailPagerFragment getFragment() {
    return fragment;
  }

  protected YouTubeDetailPagerFragment fragment;

  /**
   * The only view this binding exposes. Nothing in this class gives it an adapter.
   */
  public final ViewPager2 pgrYouTubeDetail;

  /**
   * The layout must produce a binding of this type. A binding of another type fails the implicit
   * cast with ClassCastException.
   */
  public static FragmentYouTubeDetailPagerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_you_tube_detail_pager, root, attachToRoot);
  }

  /**
   * Binds a view already inflated from this layout instead of inflating a new one.
   */
  public static FragmentYouTubeDetailPagerBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
