/*
 * Holds the consent screen's three views, which the subclass's constructor hands in, and its view
 * model. The subclass sets the view model and fills the views.
 */
package com.renvolia.templateapp.consent.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.consent.viewmodel.activity.privacypolicy.PrivacyPolicyActivityVM;

/**
 * Typed binding for the consent screen: the frame its page shows in, and the accept and decline buttons.
 */
public abstract class ActivityPrivacyPolicyBinding extends ViewDataBinding {

  /**
   * _localFieldCount is the number of observed fields the subclass uses, passed straight on to
   * ViewDataBinding.
   */
  protected ActivityPrivacyPolicyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout lytContentFrame, Button btnDecline, Button btnAccept) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lytContentFrame = lytContentFrame;
    this.btnDecline = btnDecline;
    this.btnAccept = btnAccept;
  }

  public abstract void setViewModel(PrivacyPolicyActivityVM viewModel);

  public PrivacyPolicyActivityVM getViewModel() {
    return viewModel;
  }

  /**
   * Null until the subclass's setViewModel runs.
   */
  protected PrivacyPolicyActivityVM viewModel;

  public final FrameLayout lytContentFrame;

  public final Button btnDecline;

  public final Button btnAccept;
}
