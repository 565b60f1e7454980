/*
 * Holds the settings screen's thirteen views (option rows, three switches and account buttons)
 * together with the view model bound to them, and creates itself from fragment_settings through
 * DataBindingUtil. The view model setter is abstract; the concrete binding stores into the
 * protected field the getter returns and fills every view from it.
 */
package com.renvolia.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.fragment.settings.SettingsFragmentVM;

/**
 * Typed binding for the settings screen: its options, switches and account actions.
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {

  /**
   * The views arrive in the order the concrete binding reads them from its mapped slots 1 to 13;
   * swapping two parameters of the same type would still compile but bind the wrong view.
   */
  protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView txtDefaultStation, TextView txtAreas, TextView txtCategories, Switch switchHQStream,
      Switch switchAutoPlay, Switch switchNotifications, TextView txtCmpPreferences, TextView txtPrivacy,
      TextView txtTerms, TextView txtUserProfile, TextView btnLoginLogout, TextView btnDeleteAccount,
      TextView btnLogoutAimRadio) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtDefaultStation = txtDefaultStation;
    this.txtAreas = txtAreas;
    this.txtCategories = txtCategories;
    this.switchHQStream = switchHQStream;
    this.switchAutoPlay = switchAutoPlay;
    this.switchNotifications = switchNotifications;
    this.txtCmpPreferences = txtCmpPreferences;
    this.txtPrivacy = txtPrivacy;
    this.txtTerms = txtTerms;
    this.txtUserProfile = txtUserProfile;
    this.btnLoginLogout = btnLoginLogout;
    this.btnDeleteAccount = btnDeleteAccount;
    this.btnLogoutAimRadio = btnLogoutAimRadio;
  }

  /**
   * The only variable of this screen; while it is null the concrete binding leaves the views
   * untouched.
   */
  public abstract void setViewModel(SettingsFragmentVM viewModel);

  public SettingsFragmentVM getViewModel() {
    return viewModel;
  }

  protected SettingsFragmentVM viewModel;

  public final TextView txtDefaultStation;
  public final TextView txtAreas;
  public final TextView txtCategories;
  public final Switch switchHQStream;
  public final Switch switchAutoPlay;
  public final Switch switchNotifications;
  public final TextView txtCmpPreferences;
  public final TextView txtPrivacy;
  public final TextView txtTerms;
  public final TextView txtUserProfile;
  public final TextView btnLoginLogout;
  public final TextView btnDeleteAccount;
  public final TextView btnLogoutAimRadio;

  /**
   * Inflates fragment_settings; attachToRoot decides whether the new view is added to root.
   */
  public static FragmentSettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_settings, root, attachToRoot);
  }

  /**
   * Binds a view already inflated from that layout.
   */
  public static FragmentSettingsBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
