/*
 * Fills the alarm screen from its AlarmSettingsFragmentVM and sends user changes back to it. It
 * registers five LiveData values as local fields 0 to 4, so a change to any of them marks
 * mDirtyFlags and schedules a full rebind. Each bind detaches the switch, picker and group
 * listeners before setting their values, then attaches fresh ones, so values pushed from the model
 * are not reported back as user input. The station radio buttons are rebuilt from scratch every
 * time.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.viewmodel.fragment.alarmsettings.AlarmSettingsFragmentVM;

public class FragmentAlarmSettingsBindingImpl extends FragmentAlarmSettingsBinding {

    // views
    private final android.widget.ScrollView mboundView0;
    private long mDirtyFlags = -1L;

    public FragmentAlarmSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }
    private FragmentAlarmSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observed fields: on, hour, minute, the days' text and the station.
        super(bindingComponent, root, 5, (Switch) bindings[1], (TimePicker) bindings[2], (TextView) bindings[3],
            (TextView) bindings[4], (RadioGroup) bindings[5]);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags of views 1 to 5, since the six mapped views take indices 0 to 5.
        for (int i = 1; i < bindings.length; i++) {
            ((View) bindings[i]).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single non-zero bit, so the screen reports pending work until the next bind.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((AlarmSettingsFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            // True only for BR.viewModel. Any other variable id is ignored.
            return variableSet;
    }

    public void setViewModel(AlarmSettingsFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        AlarmSettingsFragmentVM vm = viewModel;
        if (vm == null) {
            return;
        }
        // Indices 0 to 4 match the five observed fields passed to the constructor. Any of them
        // changing sets its bit and triggers a rebind.
        updateLiveDataRegistration(0, vm.getEnabled());
        updateLiveDataRegistration(1, vm.getHour());
        updateLiveDataRegistration(2, vm.getMinute());
        updateLiveDataRegistration(3, vm.getDaysText());
        updateLiveDataRegistration(4, vm.getStationId());
        switchAlarm.setText(vm.getStrings().getAlarm_enabled());
        // Removed before setChecked, so the bind's own update does not call onEnabledChanged. A
        // null value counts as off.
        switchAlarm.setOnCheckedChangeListener(null);
        switchAlarm.setChecked(Boolean.TRUE.equals(vm.getEnabled().getValue()));
        switchAlarm.setOnCheckedChangeListener((button, checked) -> vm.onEnabledChanged(checked));
        // Detached while the hour and minute are set, so those updates do not call onTimeChanged.
        timePicker.setOnTimeChangedListener(null);
        timePicker.setIs24HourView(true);
        // A null hour or minute leaves the picker showing its current value.
        if (vm.getHour().getValue() != null) timePicker.setHour(vm.getHour().getValue());
        if (vm.getMinute().getValue() != null) timePicker.setMinute(vm.getMinute().getValue());
        timePicker.setOnTimeChangedListener((picker, hour, minute) -> vm.onTimeChanged(hour, minute));
        // Java string concatenation prints a null days text as "null", so the label then reads
        // "<label>: null".
        txtAlarmDays.setText(vm.getStrings().getAlarm_days() + ": " + vm.getDaysText().getValue());
        txtAlarmDays.setOnClickListener(v -> vm.onDaysClick());
        txtAlarmStation.setText(vm.getStrings().getAlarm_station());
        rgAlarmStations.setOnCheckedChangeListener(null);
        // Removes the old buttons, so each bind leaves exactly one button per station.
        rgAlarmStations.removeAllViews();
        for (Startup.Station station : vm.getStations()) {
            RadioButton button = new RadioButton(rgAlarmStations.getContext());
            // A fresh view id lets check() select this button within the group.
            button.setId(View.generateViewId());
            button.setText(station.getName());
            rgAlarmStations.addView(button);
            // Only a station with a non-null id equal to the model's stationId is checked. A null
            // id is never checked.
            if (station.getStationId() != null && station.getStationId().equals(vm.getStationId().getValue())) {
                rgAlarmStations.check(button.getId());
            }
            // Choices are reported through each button's click, not through the group's checked
            // listener. That keeps the check() call above from being reported as a user choice.
            button.setOnClickListener(v -> vm.onStationSelected(station.getStationId()));
        }
    }
}
