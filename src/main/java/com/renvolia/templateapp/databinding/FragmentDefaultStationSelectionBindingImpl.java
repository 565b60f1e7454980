/*
 * Binds the default-station screen. The description comes from the app core's station definition,
 * the progress bar follows the view model's loading value, and the list gets a new station adapter
 * on every bind. The loading value is the only observed field, so each of its changes rebinds the
 * whole screen, not just the bar.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import com.renvolia.templateapp.BR;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.renvolia.templateapp.core.TemplateAppCore;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.view.adapter.stations.StationListAdapter;
import com.renvolia.templateapp.viewmodel.fragment.defaultstationselection.DefaultStationSelectionFragmentVM;
import java.util.Collections;
import java.util.List;

public class FragmentDefaultStationSelectionBindingImpl extends FragmentDefaultStationSelectionBinding {

    private long mDirtyFlags = -1L;

    public FragmentDefaultStationSelectionBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: root, description, list and progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }
    private FragmentDefaultStationSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, local field 0, which executeBindings fills with the loading value.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.ProgressBar) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        this.txtDescription.setTag(null);
        this.rvStations.setTag(null);
        this.progress.setTag(null);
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
                // Full-rebind bit. setViewModel adds 0x80, and a loading change adds 0x1.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((DefaultStationSelectionFragmentVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(DefaultStationSelectionFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLso(LifecycleOwner lso) {
        this.lso = lso;
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A change reported for all properties on the loading value sets bit 0x1 and returns true,
        // which asks the base binding to rebind.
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
        DefaultStationSelectionFragmentVM vm = viewModel;
        if (vm == null) {
            return;
        }
        updateLiveDataRegistration(0, vm.getLoading());
        // The description is read from the core singleton, not the view model. A null definition
        // gives a null description, which hides the text view.
        String description = TemplateAppCore.INSTANCE.getUserSelectDefaultStationDefinition() == null ? null
            : TemplateAppCore.INSTANCE.getUserSelectDefaultStationDefinition().getDescription();
        txtDescription.setText(description);
        txtDescription.setVisibility(description == null ? View.GONE : View.VISIBLE);
        // Visible only when the value is exactly TRUE; false, or a null value before any is
        // posted, hides the bar.
        progress.setVisibility(Boolean.TRUE.equals(vm.getLoading().getValue()) ? View.VISIBLE : View.GONE);
        if (rvStations.getLayoutManager() == null) {
            rvStations.setLayoutManager(new LinearLayoutManager(getRoot().getContext()));
        }
        List<Startup.Station> stations = vm.getStations();
        // A null station list becomes an empty one, so the adapter always gets a list. For
        // example, a loading change from false to true rebinds, shows the bar and replaces this
        // adapter too.
        rvStations.setAdapter(new StationListAdapter(lso, stations == null ? Collections.emptyList() : stations, vm.getStationsListCallback()));
    }
}
