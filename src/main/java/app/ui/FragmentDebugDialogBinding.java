/*
 * Declares the typed binding for the fragment_debug_dialog layout. It exposes the toolbar and
 * content frame views found during inflation, holds the dialog's view model, and offers static
 * factories. The inflate and bind overloads without a component argument pass DataBindingUtil's
 * default component to the overloads that take one. Those overloads hand the layout id to
 * ViewDataBinding, so the data binding runtime creates the concrete binding for that layout.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import debugdialog.DebugDialogViewModel;

public abstract class FragmentDebugDialogBinding extends ViewDataBinding {

  protected FragmentDebugDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentContent, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContent = fragmentContent;
    this.toolbar = toolbar;
  }

  /**
   * The generated subclass implements this; getViewModel only reads the protected field that the
   * implementation stores into.
   */
  public abstract void setViewModel(DebugDialogViewModel viewModel);

  public DebugDialogViewModel getViewModel() {
    return viewModel;
  }

  protected DebugDialogViewModel viewModel;

  public final FrameLayout fragmentContent;

  public final Toolbar toolbar;

  public static FragmentDebugDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDebugDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (FragmentDebugDialogBinding) ViewDataBinding.inflateInternal(inflater, com.renvolia.framework.debug.R.layout.fragment_debug_dialog, root, attachToRoot, component);
  }

  public static FragmentDebugDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDebugDialogBinding inflate(LayoutInflater inflater,
      Object component) {
    // With a null parent and attachToRoot false, the returned root view is not added to any
    // hierarchy, so the caller must attach it.
    return (FragmentDebugDialogBinding) ViewDataBinding.inflateInternal(inflater, com.renvolia.framework.debug.R.layout.fragment_debug_dialog, null, false, component);
  }

  public static FragmentDebugDialogBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDebugDialogBinding bind(View view, Object component) {
    return (FragmentDebugDialogBinding)bind(component, view, com.renvolia.framework.debug.R.layout.fragment_debug_dialog);
  }
}
