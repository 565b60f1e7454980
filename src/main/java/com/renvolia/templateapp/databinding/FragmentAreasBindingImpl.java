/*
 * Builds the areas screen from its view model. setViewModel or setLso stores its value and asks
 * for a rebind, and executeBindings fills the description and gives the list a new adapter over
 * the view model's areas. No live value is registered, so changes inside the view model show only
 * after one of the setters is called again.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import com.renvolia.templateapp.BR;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.area.AreaListAdapter;
import com.renvolia.templateapp.viewmodel.fragment.areas.AreasFragmentVM;

public class FragmentAreasBindingImpl extends FragmentAreasBinding {

    private long mDirtyFlags = -1L;

    public FragmentAreasBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root view, the description and the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private FragmentAreasBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        this.txtDescription.setTag(null);
        this.rvAreas.setTag(null);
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
                // Full-rebind bit. setViewModel adds 0x80, while setLso only requests a rebind
                // without setting a bit.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        // Only the view model can be set by variable id; the lifecycle owner must be passed
        // through setLso.
        if (BR.viewModel == variableId) {
            setViewModel((AreasFragmentVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(AreasFragmentVM ViewModel) {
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
        AreasFragmentVM vm = viewModel;
        if (vm == null) {
            return;
        }
        txtDescription.setText(vm.getDescription());
        // A null description hides the text view rather than showing it empty.
        txtDescription.setVisibility(vm.getDescription() == null ? View.GONE : View.VISIBLE);
        // The layout manager is created only once, so a rebind keeps the existing one.
        if (rvAreas.getLayoutManager() == null) {
            rvAreas.setLayoutManager(new LinearLayoutManager(getRoot().getContext()));
        }
        // A new adapter is built on every bind with the current lifecycle owner, so setting lso
        // after the view model takes effect at the next bind.
        rvAreas.setAdapter(new AreaListAdapter(getRoot().getContext(), lso, vm.getAreas(), vm.getAreaSelectedListener()));
    }
}
