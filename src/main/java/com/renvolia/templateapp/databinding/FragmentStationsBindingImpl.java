/*
 * Binds the stations screen's view model to its station list. The view model and lifecycle owner
 * are set on it, and a dirty mask in mDirtyFlags records what changed. executeBindings then reads
 * the stations LiveData and hands the list to a freshly built StationListAdapter. Registering that
 * LiveData makes later changes to it re-enter onFieldChange, which marks the mask dirty again, so
 * the list follows the data.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import com.renvolia.templateapp.BR;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.view.adapter.stations.StationListAdapter;
import com.renvolia.templateapp.viewmodel.fragment.stations.StationsFragmentVM;
import java.util.Collections;
import java.util.List;

public class FragmentStationsBindingImpl extends FragmentStationsBinding {

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentStationsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of views in the layout's binding map; the root sits at index 0 and
        // the RecyclerView at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private FragmentStationsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields; the only one is the stations LiveData,
        // registered as field 0.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        this.rvStations.setTag(null);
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
                // Bit 0x100 marks everything invalid; a nonzero mask is what hasPendingBindings
                // reports.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((StationsFragmentVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(StationsFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x80 is the view model's bit; it keeps hasPendingBindings true until
            // executeBindings clears the mask.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLso(LifecycleOwner lso) {
        this.lso = lso;
        setLifecycleOwner(lso);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                // A change reported for a whole observed object marks that field's bit, e.g. the
                // stations LiveData as field 0 sets 1L. Returning true asks for a rebind; other
                // field ids are ignored.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The mask is cleared under the lock before reading, so a change arriving during the
            // rebind sets a bit again rather than being lost.
            mDirtyFlags = 0;
        }
        StationsFragmentVM vm = viewModel;
        // Without a view model nothing is bound, and the stations LiveData is not observed either.
        if (vm == null) {
            return;
        }
        // The layout manager is set only once; the adapter below is replaced on every rebind.
        if (rvStations.getLayoutManager() == null) {
            rvStations.setLayoutManager(new LinearLayoutManager(getRoot().getContext()));
        }
        // Observing the LiveData as field 0 turns each new list into an onFieldChange call and a
        // rebind.
        updateLiveDataRegistration(0, vm.getStations());
        List<Startup.Station> stations = vm.getStations() == null ? null : vm.getStations().getValue();
        // A null LiveData or one with no value yet shows an empty list. The lso given to the
        // adapter is null until setLso has run.
        rvStations.setAdapter(new StationListAdapter(lso, stations == null ? Collections.emptyList() : stations, vm.getStationsListCallback()));
    }
}
