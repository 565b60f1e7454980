/*
 * Declares the binding for a gallery page: final fields for the image, caption and share button,
 * plus a view model variable with an abstract setter. Its static inflate and bind helpers return
 * the binding that DataBindingUtil creates for R.layout.fragment_news_gallery_item.
 */
package com.renvolia.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.fragment.news.gallery.NewsGalleryItemFragmentVM;

/**
 * Typed binding for one picture of a news item's media group: the picture, its caption and its share button.
 */
public abstract class FragmentNewsGalleryItemBinding extends ViewDataBinding {

  /**
   * The views arrive in the order the subclass casts them from its mapped array: image at index 1,
   * caption at 2, button at 3.
   */
  protected FragmentNewsGalleryItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imgGalleryItem, android.widget.TextView txtGalleryCaption, android.widget.Button btnGalleryShare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgGalleryItem = imgGalleryItem;
    this.txtGalleryCaption = txtGalleryCaption;
    this.btnGalleryShare = btnGalleryShare;
  }

  public abstract void setViewModel(NewsGalleryItemFragmentVM viewModel);

  public NewsGalleryItemFragmentVM getViewModel() {
    return viewModel;
  }

  protected NewsGalleryItemFragmentVM viewModel;

  public final android.widget.ImageView imgGalleryItem;

  public final android.widget.TextView txtGalleryCaption;

  public final android.widget.Button btnGalleryShare;

  public static FragmentNewsGalleryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_news_gallery_item, root, attachToRoot);
  }

  public static FragmentNewsGalleryItemBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
