/*
 * Declares the typed binding for the fragment_dialog_login layout and holds the LoginViewModel
 * that it displays. The overloads without a component argument forward DataBindingUtil's default
 * component. The overloads that take a component pass the layout id to ViewDataBinding, which
 * builds the layout's concrete binding and casts it to this type.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.passcode.LoginViewModel;

public abstract class FragmentDialogLoginBinding extends ViewDataBinding {

  /**
   * The subclass passes one local field, the observed passcode LiveData.
   */
  protected FragmentDialogLoginBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The implementation stores the model in the viewModel field and schedules a rebind, so the
   * passcode text is refreshed from the new model.
   */
  public abstract void setViewModel(LoginViewModel viewModel);

  public LoginViewModel getViewModel() {
    return viewModel;
  }

  protected LoginViewModel viewModel;

  public static FragmentDialogLoginBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDialogLoginBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (FragmentDialogLoginBinding) ViewDataBinding.inflateInternal(inflater, com.renvolia.framework.debug.R.layout.fragment_dialog_login, root, attachToRoot, component);
  }

  public static FragmentDialogLoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDialogLoginBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates without a parent and leaves the view detached, so attaching it is up to the caller.
    return (FragmentDialogLoginBinding) ViewDataBinding.inflateInternal(inflater, com.renvolia.framework.debug.R.layout.fragment_dialog_login, null, false, component);
  }

  public static FragmentDialogLoginBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDialogLoginBinding bind(View view, Object component) {
    return (FragmentDialogLoginBinding)bind(component, view, com.renvolia.framework.debug.R.layout.fragment_dialog_login);
  }
}
