/*
 * Declares the push token binding: final fields for the title text, the token text and the copy
 * button, plus a view model variable. FragmentPushNotificationTokenBindingImpl implements the
 * abstract setter, and an inflate helper has DataBindingUtil build the binding for
 * R.layout.fragment_push_notification_token.
 */
package com.renvolia.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.fragment.settings.PushNotificationTokenActionFragmentVM;

/**
 * Typed binding for the push token dialog: the device's push token and the button that copies it.
 */
public abstract class FragmentPushNotificationTokenBinding extends ViewDataBinding {

  /**
   * The three views come from the subclass's mapped array at indices 1, 2 and 3, in title, token,
   * button order.
   */
  protected FragmentPushNotificationTokenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView txtTokenTitle, TextView txtToken, Button btnCopyToken) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtTokenTitle = txtTokenTitle;
    this.txtToken = txtToken;
    this.btnCopyToken = btnCopyToken;
  }

  public abstract void setViewModel(PushNotificationTokenActionFragmentVM viewModel);

  public PushNotificationTokenActionFragmentVM getViewModel() {
    return viewModel;
  }

  protected PushNotificationTokenActionFragmentVM viewModel;

  public final TextView txtTokenTitle;
  public final TextView txtToken;
  public final Button btnCopyToken;

  public static FragmentPushNotificationTokenBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_push_notification_token, root, attachToRoot);
  }
}
