/*
 * Holds the sleep timer screen's views (the time-left text, the radio group, six duration buttons
 * and the off button) with the view model bound to them, and creates itself from
 * fragment_sleep_timer through DataBindingUtil. The view model setter is abstract; the concrete
 * binding stores into the protected field the getter returns.
 */
package com.renvolia.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMRadioButton;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.fragment.sleeptimer.SleepTimerFragmentVM;

/**
 * Typed binding for the sleep timer screen: the time left, the durations to choose and the button
 * that turns the timer off.
 */
public abstract class FragmentSleepTimerBinding extends ViewDataBinding {

  /**
   * durations must come in the order of its documented lengths, since the concrete binding pairs
   * each index with a label, a checked flag and a length.
   */
  protected FragmentSleepTimerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView txtTimeRemaining, RadioGroup radioGroup, AIMRadioButton[] durations, Button btnOff) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtTimeRemaining = txtTimeRemaining;
    this.radioGroup = radioGroup;
    this.durations = durations;
    this.btnOff = btnOff;
  }

  public abstract void setViewModel(SleepTimerFragmentVM viewModel);

  public SleepTimerFragmentVM getViewModel() {
    return viewModel;
  }

  protected SleepTimerFragmentVM viewModel;

  public final TextView txtTimeRemaining;

  /**
   * Cleared by the off button so that no duration stays checked.
   */
  public final RadioGroup radioGroup;

  /** 15, 30 and 45 minutes, 1, 2 and 3 hours. */
  public final AIMRadioButton[] durations;

  public final Button btnOff;

  /**
   * Inflates fragment_sleep_timer; attachToRoot decides whether the new view is added to root.
   */
  public static FragmentSleepTimerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_sleep_timer, root, attachToRoot);
  }

  /**
   * Binds a view already inflated from that layout.
   */
  public static FragmentSleepTimerBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
