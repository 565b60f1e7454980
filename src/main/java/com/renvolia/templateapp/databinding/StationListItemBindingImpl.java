/*
 * Binds one station row from its view model: the name, the image, a dimmed alpha while content is
 * locked, and a click that selects the station. Setting the model marks a bit, notifies listeners
 * on the binding and schedules a pass. Every pass clears all bits and rebinds everything. The
 * locked LiveData is observed, so a lock change triggers another pass.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import com.renvolia.templateapp.BR;
import com.bumptech.glide.Glide;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.viewmodel.adapter.stations.StationItemVM;
import com.renvolia.templateapp.viewmodel.adapter.stations.StationListItemVM;

public class StationListItemBindingImpl extends StationListItemBinding {

    /**
     * Bit 0x1 is the observed locked LiveData and 0x80 the view model.
     */
    private long mDirtyFlags = -1L;

    public StationListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private StationListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        this.imgStation.setTag(null);
        this.txtStationName.setTag(null);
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
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((StationListItemVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(StationListItemVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // Besides scheduling the rebind, tells listeners on this binding that viewModel changed.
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
        StationListItemVM vm = viewModel;
        if (vm == null) {
            return;
        }
        StationItemVM item = vm.getStationItemVM();
        // Registered before the station check, so a row without a station still rebinds when the
        // lock changes.
        updateLiveDataRegistration(0, item.getContentLocked());
        Startup.Station station = item.getStationItem();
        if (station == null) {
            return;
        }
        txtStationName.setText(station.getName());
        // Example: locked true gives alpha 0.5; false or null gives 1.
        getRoot().setAlpha(Boolean.TRUE.equals(item.getContentLocked().getValue()) ? 0.5f : 1f);
        // The URL wins when present; otherwise the resource id is loaded, since Glide's load takes
        // either.
        Object image = station.getImageUrl() != null ? station.getImageUrl() : item.getLorraTecImageResId();
        Glide.with(imgStation).load(image).into(imgStation);
        // The click listener is replaced on every pass and calls the model captured then.
        getRoot().setOnClickListener(v -> vm.selectStation());
    }
}
