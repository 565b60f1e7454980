/*
 * Fills a notification category row from its CategoryRowVM: the topic's name, a check box that
 * mirrors isSelected, and a tap on the row that calls onSelected. Binding follows the same
 * dirty-flag cycle as the other rows: setViewModel marks and requests a rebind, and
 * executeBindings clears the flags and registers isSelected as local field 0, so a change to it
 * schedules the next pass.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.model.notification.NotificationRepo;
import com.renvolia.templateapp.viewmodel.adapter.categories.CategoryRowVM;

public class CategoryRowBindingImpl extends CategoryRowBinding {

    private long mDirtyFlags = -1L;

    public CategoryRowBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private CategoryRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: isSelected.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.CheckBox) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        this.txtCategoryName.setTag(null);
        this.chkCategory.setTag(null);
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
            setViewModel((CategoryRowVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(CategoryRowVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object changes set the field's bit. Field 0 sets bit 1.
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
            // Cleared first, so a change that arrives during binding leaves a new pending pass.
            mDirtyFlags = 0;
        }
        CategoryRowVM vm = viewModel;
        if (vm == null) {
            return;
        }
        updateLiveDataRegistration(0, vm.isSelected());
        NotificationRepo.NotificationTopic topic = vm.getNotificationTopic();
        // A null topic leaves the name empty.
        txtCategoryName.setText(topic == null ? null : topic.getName());
        // A null value counts as unchecked.
        chkCategory.setChecked(Boolean.TRUE.equals(vm.isSelected().getValue()));
        // The check box takes no taps itself. It only shows isSelected, and taps fall through to
        // the row's listener.
        chkCategory.setClickable(false);
        getRoot().setOnClickListener(v -> vm.onSelected());
    }
}
