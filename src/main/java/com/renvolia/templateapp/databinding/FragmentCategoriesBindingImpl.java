/*
 * Fills the notification-categories screen. Each setter stores its value and requests a rebind,
 * and executeBindings writes the description and installs a fresh row adapter over the view
 * model's categories with its selection listener. Nothing is observed, so the list reflects the
 * view model as of the last setter call.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import com.renvolia.templateapp.BR;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.categories.CategoryRowAdapter;
import com.renvolia.templateapp.viewmodel.fragment.categories.CategoriesFragmentVM;

public class FragmentCategoriesBindingImpl extends FragmentCategoriesBinding {

    private long mDirtyFlags = -1L;

    public FragmentCategoriesBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Slot 0 is the root, slot 1 the description and slot 2 the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private FragmentCategoriesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        this.txtDescription.setTag(null);
        this.rvCategories.setTag(null);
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
                // 0x100 marks a full rebind and 0x80 a new view model; any non-zero value makes
                // hasPendingBindings true.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        // Any id other than viewModel, including lso, returns false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((CategoriesFragmentVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(CategoriesFragmentVM ViewModel) {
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
        CategoriesFragmentVM vm = viewModel;
        // With no view model, the bind ends after clearing the flags and leaves the views as
        // inflated.
        if (vm == null) {
            return;
        }
        txtDescription.setText(vm.getDescription());
        // Hidden when the description is null, and shown otherwise, even if it is empty.
        txtDescription.setVisibility(vm.getDescription() == null ? View.GONE : View.VISIBLE);
        // Only the first bind creates the layout manager.
        if (rvCategories.getLayoutManager() == null) {
            rvCategories.setLayoutManager(new LinearLayoutManager(getRoot().getContext()));
        }
        // Replacing the adapter on each bind gives it the latest lso and categories.
        rvCategories.setAdapter(new CategoryRowAdapter(getRoot().getContext(), lso, vm.getCategories(), vm.getCategorySelectedListener()));
    }
}
