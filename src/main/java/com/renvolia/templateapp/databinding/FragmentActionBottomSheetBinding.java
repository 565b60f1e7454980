/*
 * Base for the action sheet's binding. It holds the image, the two text lines and the layout that
 * receives one row per action, together with the current view model and the lifecycle owner kept
 * in lso.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.renvolia.templateapp.viewmodel.fragment.actionbottomsheet.ActionBottomSheetFragmentVM;

/**
 * Typed binding for an action sheet: its image, its two lines and a row per action.
 */
public abstract class FragmentActionBottomSheetBinding extends ViewDataBinding {

  protected FragmentActionBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgSheet, TextView txtTitle, TextView txtSubtitle, LinearLayout lytActions) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgSheet = imgSheet;
    this.txtTitle = txtTitle;
    this.txtSubtitle = txtSubtitle;
    this.lytActions = lytActions;
  }

  public abstract void setViewModel(ActionBottomSheetFragmentVM viewModel);

  public ActionBottomSheetFragmentVM getViewModel() {
    return viewModel;
  }

  /** The owner the binding observes for: the sheet's view. */
  public void setLso(LifecycleOwner lso) {
    this.lso = lso;
    // Stored for getLso and also passed to setLifecycleOwner, which the base binding needs before
    // it can follow any LiveData.
    setLifecycleOwner(lso);
  }

  public LifecycleOwner getLso() {
    return lso;
  }

  protected ActionBottomSheetFragmentVM viewModel;

  /**
   * Same value as the base binding's lifecycle owner, kept so getLso can return it.
   */
  protected LifecycleOwner lso;

  public final ImageView imgSheet;

  public final TextView txtTitle;

  public final TextView txtSubtitle;

  public final LinearLayout lytActions;
}
