/*
 * Declares the play bar's title, subtitle and play button views and its view model slot for the
 * generated implementation. The constructor takes those views from the inflated layout, and the
 * implementation supplies setViewModel. inflate and bind create the binding for the play bar
 * layout through DataBindingUtil.
 */
package com.renvolia.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMPlayButton;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM;

/**
 * Typed binding for the play bar: what plays, and its play button.
 */
public abstract class ViewPlaybarBinding extends ViewDataBinding {

  /**
   * _localFieldCount is the number of observed fields; the implementation passes four.
   */
  protected ViewPlaybarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView txtTitle, TextView txtSubtitle, AIMPlayButton btnPlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtTitle = txtTitle;
    this.txtSubtitle = txtSubtitle;
    this.btnPlay = btnPlay;
  }

  public abstract void setViewModel(PhoneAndTabletPlayBarVM viewModel);

  public PhoneAndTabletPlayBarVM getViewModel() {
    return viewModel;
  }

  protected PhoneAndTabletPlayBarVM viewModel;

  public final TextView txtTitle;

  public final TextView txtSubtitle;

  public final AIMPlayButton btnPlay;

  /**
   * With attachToRoot false, root only lends layout parameters and the caller adds the view.
   */
  public static ViewPlaybarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.view_playbar, root, attachToRoot);
  }

  public static ViewPlaybarBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
