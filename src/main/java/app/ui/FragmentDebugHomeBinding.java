/*
 * Declares the typed binding for the fragment_debug_home layout; it exposes no views as fields and
 * holds only the home screen view model. The inflate and bind overloads without a component
 * argument forward DataBindingUtil's default component to the overloads that take one. Those pass
 * the layout id to ViewDataBinding, which creates the layout's concrete binding class, and the
 * result is cast here.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import debughome.DebugHomeViewModel;

public abstract class FragmentDebugHomeBinding extends ViewDataBinding {

  /**
   * _localFieldCount is the number of observable slots the subclass registers; the implementation
   * passes 1, for its one LiveData.
   */
  protected FragmentDebugHomeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(DebugHomeViewModel viewModel);

  public DebugHomeViewModel getViewModel() {
    return viewModel;
  }

  protected DebugHomeViewModel viewModel;

  public static FragmentDebugHomeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDebugHomeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (FragmentDebugHomeBinding) ViewDataBinding.inflateInternal(inflater, com.renvolia.framework.debug.R.layout.fragment_debug_home, root, attachToRoot, component);
  }

  public static FragmentDebugHomeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDebugHomeBinding inflate(LayoutInflater inflater,
      Object component) {
    return (FragmentDebugHomeBinding) ViewDataBinding.inflateInternal(inflater, com.renvolia.framework.debug.R.layout.fragment_debug_home, null, false, component);
  }

  public static FragmentDebugHomeBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDebugHomeBinding bind(View view, Object component) {
    // Binds an already inflated view instead of inflating a new one; the view is expected to be
    // the root of this layout.
    return (FragmentDebugHomeBinding)bind(component, view, com.renvolia.framework.debug.R.layout.fragment_debug_home);
  }
}
