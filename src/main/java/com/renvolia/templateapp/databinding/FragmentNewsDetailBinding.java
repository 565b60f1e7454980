/*
 * Holds the views of a news item's detail layout: the gallery pager, three text views and four
 * buttons. It also holds three binding variables, the view model, the fragment and a fragment
 * manager. Their setters are abstract and supplied by a concrete binding, while the getters return
 * the stored fields.
 */
package com.renvolia.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.R;
import androidx.fragment.app.FragmentManager;
import com.renvolia.templateapp.view.fragment.news.newsdetail.NewsDetailFragment;
import com.renvolia.templateapp.viewmodel.fragment.news.newsdetail.NewsDetailFragmentVM;

/**
 * Typed binding for a news item in the detail pager: its gallery, title, date and text, and its actions.
 */
public abstract class FragmentNewsDetailBinding extends ViewDataBinding {

  /**
   * Stores each view exactly as passed, so the argument order must match the order in which the
   * subclass passes its views; all the fields are final and set only here.
   */
  protected FragmentNewsDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.viewpager2.widget.ViewPager2 pgrNewsGallery, android.widget.TextView txtNewsTitle, android.widget.TextView txtNewsDate, android.widget.TextView txtNewsDescription, android.widget.Button btnReadMore, android.widget.Button btnShare, android.widget.Button btnOpenInBrowser, android.widget.Button btnMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pgrNewsGallery = pgrNewsGallery;
    this.txtNewsTitle = txtNewsTitle;
    this.txtNewsDate = txtNewsDate;
    this.txtNewsDescription = txtNewsDescription;
    this.btnReadMore = btnReadMore;
    this.btnShare = btnShare;
    this.btnOpenInBrowser = btnOpenInBrowser;
    this.btnMore = btnMore;
  }

  public abstract void setViewModel(NewsDetailFragmentVM viewModel);

  public NewsDetailFragmentVM getViewModel() {
    return viewModel;
  }

  protected NewsDetailFragmentVM viewModel;

  /**
   * The fragment and the fragment manager below are binding variables: the concrete binding
   * implements their setters, and the getters return the stored fields.
   */
  public abstract void setFragment(NewsDetailFragment fragment);

  public NewsDetailFragment getFragment() {
    return fragment;
  }

  protected NewsDetailFragment fragment;

  public abstract void setFm(FragmentManager fm);

  public FragmentManager getFm() {
    return fm;
  }

  protected FragmentManager fm;

  public final androidx.viewpager2.widget.ViewPager2 pgrNewsGallery;

  public final android.widget.TextView txtNewsTitle;

  public final android.widget.TextView txtNewsDate;

  public final android.widget.TextView txtNewsDescription;

  public final android.widget.Button btnReadMore;

  public final android.widget.Button btnShare;

  public final android.widget.Button btnOpenInBrowser;

  public final android.widget.Button btnMore;

  /**
   * Inflates the news-detail layout through DataBindingUtil, which returns the concrete binding
   * for it; attachToRoot chooses whether the new view is added to root.
   */
  public static FragmentNewsDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_news_detail, root, attachToRoot);
  }

  /**
   * Binds a view already inflated from that layout instead of inflating a new one.
   */
  public static FragmentNewsDetailBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
