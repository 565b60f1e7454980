/*
 * Keeps the view model and lifecycle owner as bindable variables and exposes the list view. A
 * subclass stores the variables and binds them.
 */
package databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.renvolia.templateapp.view.view.OtherAppsRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.otherapps.OtherAppsFragmentVM;

/**
 * Typed binding for the other apps screen: the list of the station's other apps.
 */
public abstract class FragmentOtherAppsBinding extends ViewDataBinding {

  protected FragmentOtherAppsBinding(Object _bindingComponent, View _root, int _localFieldCount, OtherAppsRecyclerView rvOtherApps) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvOtherApps = rvOtherApps;
  }

  public abstract void setViewModel(OtherAppsFragmentVM viewModel);

  public OtherAppsFragmentVM getViewModel() {
    return viewModel;
  }

  /**
   * Passed on to setOtherApps as the list's lifecycle owner.
   */
  public abstract void setLso(LifecycleOwner lso);

  public LifecycleOwner getLso() {
    return lso;
  }

  protected OtherAppsFragmentVM viewModel;

  protected LifecycleOwner lso;

  public final OtherAppsRecyclerView rvOtherApps;
}
