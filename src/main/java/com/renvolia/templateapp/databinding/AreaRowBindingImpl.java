/*
 * Fills an area row from its AreaRowVM: the area's name, shown bold and in the primary colour
 * while selected, and a tap that calls selectArea. setViewModel and invalidateAll set bits in
 * mDirtyFlags and request a rebind. executeBindings clears the flags, reads the model and
 * registers its isSelected LiveData as local field 0, so a change there comes back through
 * onFieldChange and triggers the next rebind.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import com.renvolia.templateapp.BR;
import android.graphics.Typeface;
import com.renvolia.framework.utils.extensions.StringExtensionsKt;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.viewmodel.adapter.area.AreaRowVM;

public class AreaRowBindingImpl extends AreaRowBinding {

    /**
     * Starts with every bit set, so the binding reports pending work before its first bind.
     */
    private long mDirtyFlags = -1L;

    public AreaRowBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private AreaRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: the isSelected LiveData registered in executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        this.txtAreaName.setTag(null);
        setRootTag(root);
        // Requests the first bind once the views are tagged and in place.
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
            setViewModel((AreaRowVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(AreaRowVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object changes mark the field. Field 0 sets bit 1L << 0, which is 1, so
        // hasPendingBindings turns true.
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
            // Cleared before the model is read, so a change that arrives during the bind marks a
            // fresh pending pass.
            mDirtyFlags = 0;
        }
        AreaRowVM vm = viewModel;
        if (vm == null) {
            return;
        }
        // Registered on every bind, so a new model's LiveData replaces the old one in field 0. The
        // binding follows it only while it has a lifecycle owner.
        updateLiveDataRegistration(0, vm.isSelected());
        Startup.Area area = vm.getArea();
        txtAreaName.setText(area == null ? null : area.getName());
        // A null value and false both mean not selected.
        boolean selected = Boolean.TRUE.equals(vm.isSelected().getValue());
        txtAreaName.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        String primary = vm.getPrimaryColor().getColor();
        // An empty primary colour means none, and a selected row then falls back to the fixed
        // colour. For example, "" with selected true gives 0xFF212121.
        Integer color = primary.isEmpty() ? null : StringExtensionsKt.toColor(primary);
        txtAreaName.setTextColor(selected && color != null ? color : 0xFF212121);
        getRoot().setOnClickListener(v -> vm.selectArea());
    }
}
