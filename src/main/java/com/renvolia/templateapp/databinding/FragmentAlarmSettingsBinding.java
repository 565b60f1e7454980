/*
 * Base for the alarm settings binding. It holds the on switch, the time picker, the days and
 * station texts, and the radio group of stations, together with the current
 * AlarmSettingsFragmentVM that the implementation reads to fill them.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.viewmodel.fragment.alarmsettings.AlarmSettingsFragmentVM;

/**
 * Typed binding for the alarm screen: the alarm's switch, its time, its days and its station.
 */
public abstract class FragmentAlarmSettingsBinding extends ViewDataBinding {

  protected FragmentAlarmSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Switch switchAlarm, TimePicker timePicker, TextView txtAlarmDays, TextView txtAlarmStation, RadioGroup rgAlarmStations) {
    super(_bindingComponent, _root, _localFieldCount);
    this.switchAlarm = switchAlarm;
    this.timePicker = timePicker;
    this.txtAlarmDays = txtAlarmDays;
    this.txtAlarmStation = txtAlarmStation;
    this.rgAlarmStations = rgAlarmStations;
  }

  public abstract void setViewModel(AlarmSettingsFragmentVM viewModel);

  public AlarmSettingsFragmentVM getViewModel() {
    return viewModel;
  }

  /**
   * Read by executeBindings in the implementation. While it is null the screen is left unbound.
   */
  protected AlarmSettingsFragmentVM viewModel;

  public final Switch switchAlarm;
  public final TimePicker timePicker;
  public final TextView txtAlarmDays;
  public final TextView txtAlarmStation;
  /**
   * Filled with one radio button per station on each bind.
   */
  public final RadioGroup rgAlarmStations;
}
