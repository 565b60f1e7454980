/*
 * An abstract data binding for the uninstall layout: it holds the layout's three text views and
 * the bound view model, and leaves setViewModel to the concrete subclass, which marks the binding
 * dirty and schedules a rebind. inflate and bind go through DataBindingUtil, which returns the
 * binding registered for the layout.
 */
package com.renvolia.templateapp.consent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.consent.viewmodel.fragment.privacypolicyuninstall.PrivacyPolicyUninstallFragmentVM;

/**
 * Typed binding for the screen shown after the privacy policy is declined once.
 */
public abstract class FragmentPrivacyPolicyUninstallBinding extends ViewDataBinding {

  protected FragmentPrivacyPolicyUninstallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView txtTitle, TextView txtMessage, TextView txtTerms) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtTitle = txtTitle;
    this.txtMessage = txtMessage;
    this.txtTerms = txtTerms;
  }

  public abstract void setViewModel(PrivacyPolicyUninstallFragmentVM viewModel);

  public PrivacyPolicyUninstallFragmentVM getViewModel() {
    return viewModel;
  }

  /**
   * Written by the subclass's setViewModel; until a view model is set it is null, and getViewModel
   * returns that null.
   */
  protected PrivacyPolicyUninstallFragmentVM viewModel;

  public final TextView txtTitle;

  public final TextView txtMessage;

  public final TextView txtTerms;

  public static FragmentPrivacyPolicyUninstallBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_privacy_policy_uninstall, root, attachToRoot);
  }

  public static FragmentPrivacyPolicyUninstallBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
