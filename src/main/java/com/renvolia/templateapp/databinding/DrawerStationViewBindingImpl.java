/*
 * Fills a drawer station tile from the StationItemVM inside a LorraTecItemVM. It shows the
 * station's name in a colour picked by the style type, its image through Glide, and half opacity
 * while the content is locked; a tap selects the station. setViewModel marks mDirtyFlags and
 * requests a rebind, and executeBindings registers contentLocked as local field 0 before reading
 * the station, so locking or unlocking redraws the tile.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.bumptech.glide.Glide;
import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.adapter.drawer.lorratec.LorraTecItemVM;
import com.renvolia.templateapp.viewmodel.adapter.stations.StationItemVM;

public class DrawerStationViewBindingImpl extends DrawerStationViewBinding {

    /**
     * The tile's root layout, which carries the opacity and the click listener.
     */
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public DrawerStationViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private DrawerStationViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: whether the station is locked until login.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.imgVwStation.setTag(null);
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
                // A single non-zero bit, so hasPendingBindings reports true until the next bind.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((LorraTecItemVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(LorraTecItemVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
        LorraTecItemVM vm = viewModel;
        if (vm == null) {
            return;
        }
        StationItemVM item = vm.getStationItemVM();
        // Registered before the null-station check, so even a tile without a station still follows
        // contentLocked.
        updateLiveDataRegistration(0, item.getContentLocked());
        Startup.Station station = item.getStationItem();
        // With no station, the name, image and listener keep whatever the last bind set.
        if (station == null) {
            return;
        }
        txtStationName.setText(station.getName());
        txtStationName.setTextColor(item.getStyle().getType() == Styles.StyleType.DARK ? 0xFFFFFFFF : 0xFF212121);
        // A locked station is drawn at 0.5 opacity. A null value counts as unlocked and gives full
        // opacity.
        mboundView0.setAlpha(Boolean.TRUE.equals(item.getContentLocked().getValue()) ? 0.5f : 1f);
        // Uses the station's image URL when there is one, and otherwise the resource id from the
        // model. Glide accepts either as a load source.
        Object image = station.getImageUrl() != null ? station.getImageUrl() : item.getLorraTecImageResId();
        Glide.with(imgVwStation).load(image).into(imgVwStation);
        mboundView0.setOnClickListener(v -> vm.selectStation());
    }
}
