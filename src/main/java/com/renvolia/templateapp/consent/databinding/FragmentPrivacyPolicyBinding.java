/*
 * Holds the privacy policy page's four text views, which the subclass's constructor hands in, and
 * its view model. The subclass sets the view model and fills the views.
 */
package com.renvolia.templateapp.consent.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.consent.viewmodel.fragment.privacypolicy.PrivacyPolicyFragmentVM;

/**
 * Typed binding for the privacy policy page: what it asks, and the links to the policy and the terms.
 */
public abstract class FragmentPrivacyPolicyBinding extends ViewDataBinding {

  /**
   * The views arrive in the order title, message, privacy link, terms link, which is the order the
   * subclass passes them from its slots 1 to 4.
   */
  protected FragmentPrivacyPolicyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView txtTitle, TextView txtMessage, TextView txtPrivacyLink, TextView txtTermsLink) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtTitle = txtTitle;
    this.txtMessage = txtMessage;
    this.txtPrivacyLink = txtPrivacyLink;
    this.txtTermsLink = txtTermsLink;
  }

  public abstract void setViewModel(PrivacyPolicyFragmentVM viewModel);

  public PrivacyPolicyFragmentVM getViewModel() {
    return viewModel;
  }

  protected PrivacyPolicyFragmentVM viewModel;

  public final TextView txtTitle;

  public final TextView txtMessage;

  public final TextView txtPrivacyLink;

  public final TextView txtTermsLink;
}
