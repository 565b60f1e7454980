/*
 * Declares the pager screen's binding: the ViewPager2 view, the view model and fragment variables,
 * and static helpers that inflate the layout or bind an existing view through DataBindingUtil. Its
 * setters are abstract; FragmentNewsDetailPagerBindingImpl implements them and fills the pager
 * from these two variables.
 */
package com.renvolia.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.view.fragment.news.newsdetail.NewsDetailPagerFragment;
import com.renvolia.templateapp.viewmodel.fragment.news.newsdetail.NewsDetailPagerFragmentVM;

/**
 * Typed binding for the news detail pager: one page per news item, opening at the chosen one.
 */
public abstract class FragmentNewsDetailPagerBinding extends ViewDataBinding {

  protected FragmentNewsDetailPagerBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.viewpager2.widget.ViewPager2 pgrNewsDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pgrNewsDetail = pgrNewsDetail;
  }

  public abstract void setViewModel(NewsDetailPagerFragmentVM viewModel);

  public NewsDetailPagerFragmentVM getViewModel() {
    return viewModel;
  }

  protected NewsDetailPagerFragmentVM viewModel;

  public abstract void setFragment(NewsDetailPagerFragment fragment);

  public NewsDetailPagerFragment getFragment() {
    return fragment;
  }

  protected NewsDetailPagerFragment fragment;

  /**
   * Public and final, so callers reach the pager straight from the binding.
   */
  public final androidx.viewpager2.widget.ViewPager2 pgrNewsDetail;

  public static FragmentNewsDetailPagerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil returns the binding for R.layout.fragment_news_detail_pager. With
    // attachToRoot false, root only supplies layout parameters and the new view is not added to
    // it.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_news_detail_pager, root, attachToRoot);
  }

  public static FragmentNewsDetailPagerBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
