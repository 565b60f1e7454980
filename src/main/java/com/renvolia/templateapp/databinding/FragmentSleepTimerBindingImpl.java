/*
 * Binds the sleep timer screen: six duration buttons each start the timer for a fixed length, and
 * the time left and the off button show only while the timer is active. Every rebind redraws all
 * views from the view model and its SleepTimerViewModel, observing the six checked flags and the
 * timer's activity and time left. The arrays of labels, checked flags and lengths are read with
 * the same index as durations, so their order must match.
 */
package com.renvolia.templateapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.renvolia.framework.mvvvm.view.AIMRadioButton;
import com.renvolia.framework.mvvvm.view.AIMRadioButtonBindingsKt;
import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.fragment.sleeptimer.SleepTimerFragmentVM;

import java.util.concurrent.TimeUnit;

import app.sleeptimer.viewmodel.SleepTimerViewModel;

public class FragmentSleepTimerBindingImpl extends FragmentSleepTimerBinding {

    /**
     * The radio group has an id but no bound value, so this map puts it in slot 9 of the mapped
     * views, after the root and the eight bound views.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.radioGroup, 9);
    }
    /**
     * Index i is the length for durations[i]: index 0 is 15 minutes or 900,000 ms, index 3 one
     * hour or 3,600,000 ms, index 5 three hours or 10,800,000 ms.
     */
    private static final long[] DURATIONS_MS = {
        TimeUnit.MINUTES.toMillis(15), TimeUnit.MINUTES.toMillis(30), TimeUnit.MINUTES.toMillis(45),
        TimeUnit.HOURS.toMillis(1), TimeUnit.HOURS.toMillis(2), TimeUnit.HOURS.toMillis(3)
    };
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * Bits 0 to 5 are the duration flags, 6 the timer's activity, 7 its time left, 0x100 the view
     * model and 0x200 everything.
     */
    private long mDirtyFlags = -1L;

    public FragmentSleepTimerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Ten slots are mapped: 0 the root, 1 the time-left text, 2 to 7 the durations, 8 the off
        // button, 9 the radio group.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private FragmentSleepTimerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Eight observed fields: the six duration flags, the timer's activity and its time left.
        super(bindingComponent, root, 8
            , (android.widget.TextView) bindings[1]
            , (android.widget.RadioGroup) bindings[9]
            , new AIMRadioButton[] {(AIMRadioButton) bindings[2], (AIMRadioButton) bindings[3], (AIMRadioButton) bindings[4],
                (AIMRadioButton) bindings[5], (AIMRadioButton) bindings[6], (AIMRadioButton) bindings[7]}
            , (android.widget.Button) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtTimeRemaining.setTag(null);
        for (AIMRadioButton duration : durations) {
            duration.setTag(null);
        }
        this.btnOff.setTag(null);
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
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((SleepTimerFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(SleepTimerFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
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
        SleepTimerFragmentVM vm = viewModel;
        if (vm == null) {
            return;
        }
        SleepTimerViewModel timer = vm.getSleepTimerVM();
        String[] labels = {vm.getFifteenMinutes(), vm.getThirtyMinutes(), vm.getFortyFiveMinutes(), vm.getOneHour(),
            vm.getTwoHours(), vm.getThreeHours()};
        LiveData<?>[] checked = {vm.getSleepTimer15Min(), vm.getSleepTimer30Min(), vm.getSleepTimer45Min(),
            vm.getSleepTimer1Hour(), vm.getSleepTimer2Hours(), vm.getSleepTimer3Hours()};
        for (int i = 0; i < durations.length; i++) {
            // Duration i is observed as field i, so ids 0 to 5 go to the flags and 6 and 7 stay
            // free for the timer.
            updateLiveDataRegistration(i, checked[i]);
            durations[i].setText(labels[i]);
            // null counts as not checked.
            durations[i].setChecked(Boolean.TRUE.equals(checked[i].getValue()));
            AIMRadioButtonBindingsKt.setButtonTintList(durations[i], vm.getPrimaryColor().getColor(), vm.getDefaultButtonColor());
            final long durationMs = DURATIONS_MS[i];
            // Copied into a final local so each listener keeps its own length; a click starts the
            // timer directly rather than through the checked flag.
            durations[i].setOnClickListener(v -> timer.start(durationMs));
        }
        updateLiveDataRegistration(6, timer.getActive());
        updateLiveDataRegistration(7, timer.getTimeRemaining());
        boolean active = Boolean.TRUE.equals(timer.getActive().getValue());
        // While active the text is the remaining-time label, a space and the time-left value;
        // while inactive it ends in a space and is hidden anyway.
        txtTimeRemaining.setText(vm.getStrings().getSleep_timer_remaining() + " " + (active ? timer.getTimeRemaining().getValue() : ""));
        txtTimeRemaining.setVisibility(active ? View.VISIBLE : View.GONE);
        btnOff.setText(vm.getStrings().getSleep_timer_off());
        btnOff.setVisibility(active ? View.VISIBLE : View.GONE);
        // Stopping the timer leaves the radio buttons as they are, so the group is cleared here as
        // well.
        btnOff.setOnClickListener(v -> {
            timer.stop();
            radioGroup.clearCheck();
        });
    }
}
