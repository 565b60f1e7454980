/*
 * Binds the alarm-days view model to the seven boxes. Setting the view model, or a change in its
 * chosen-days value, marks a dirty bit and asks for a rebind. executeBindings then sets each box's
 * label, checked state and listener from the view model.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.viewmodel.fragment.alarmsettings.alarmsettingsdays.AlarmSettingsDaysFragmentVM;

import java.util.List;
import java.util.Set;

public class FragmentAlarmSettingsDaysBindingImpl extends FragmentAlarmSettingsDaysBinding {

    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to the full-rebind bit
     * 0x4, and setViewModel adds 0x2.
     */
    private long mDirtyFlags = -1L;

    public FragmentAlarmSettingsDaysBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eight slots are mapped: slot 0 is the root layout and slots 1 to 7 are the boxes in day
        // order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, null));
    }
    private FragmentAlarmSettingsDaysBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the chosen days.
        super(bindingComponent, root, 1, new CheckBox[] {(CheckBox) bindings[1], (CheckBox) bindings[2],
            (CheckBox) bindings[3], (CheckBox) bindings[4], (CheckBox) bindings[5], (CheckBox) bindings[6],
            (CheckBox) bindings[7]});
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        for (CheckBox day : days) {
            day.setTag(null);
        }
        setRootTag(root);
        // Schedules a first bind. While no view model is set, that bind returns early and the
        // boxes keep their inflated state.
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
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((AlarmSettingsDaysFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(AlarmSettingsDaysFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a change reported for all properties sets the field's bit, which is 1L << 0 = 0x1
        // for the days value. Returning true asks the base binding to rebind.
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
        AlarmSettingsDaysFragmentVM vm = viewModel;
        // The flags are already cleared, so a bind without a view model is used up, and only a
        // later setter call brings the boxes up to date.
        if (vm == null) {
            return;
        }
        // Registers the days value as local field 0, so its later changes reach onFieldChange.
        updateLiveDataRegistration(0, vm.getDays());
        Set<Integer> chosen = vm.getDays().getValue();
        List<String> names = vm.getDayNames();
        for (int i = 0; i < days.length; i++) {
            // Box index 0 stands for day 1, and index 6 for day 7.
            final int day = i + 1;
            // The listener is removed before setChecked and attached again after it, so setting
            // the state from the view model does not call onDayChanged back.
            days[i].setOnCheckedChangeListener(null);
            // A missing name blanks the label: with five names, boxes 5 and 6 show no text.
            days[i].setText(i < names.size() ? names.get(i) : "");
            days[i].setChecked(chosen != null && chosen.contains(day));
            days[i].setOnCheckedChangeListener((button, checked) -> vm.onDayChanged(day, checked));
        }
    }
}
