/*
 * Holds the seven day boxes and the view model for the alarm-days screen. The concrete binding
 * passes the boxes into the constructor and stores the view model in its setter, and its
 * executeBindings reads both.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.viewmodel.fragment.alarmsettings.alarmsettingsdays.AlarmSettingsDaysFragmentVM;

/**
 * Typed binding for the alarm's days: one box a day, Monday first.
 */
public abstract class FragmentAlarmSettingsDaysBinding extends ViewDataBinding {

  /**
   * The array is kept by reference, so its index order decides which day each box stands for.
   */
  protected FragmentAlarmSettingsDaysBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox[] days) {
    super(_bindingComponent, _root, _localFieldCount);
    this.days = days;
  }

  public abstract void setViewModel(AlarmSettingsDaysFragmentVM viewModel);

  public AlarmSettingsDaysFragmentVM getViewModel() {
    return viewModel;
  }

  protected AlarmSettingsDaysFragmentVM viewModel;

  /** Monday to Sunday. */
  public final CheckBox[] days;
}
