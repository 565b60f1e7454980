/*
 * Fills a web feature's link list once both the view model and the lifecycle owner are set. Each
 * setter sets its bit, announces the change and requests a rebind. executeBindings takes the bits
 * and, when there is a view model with a feature and an owner, installs a new linear layout
 * manager and a new WebDetailListAdapter. Nothing is observed, so the list changes only when a
 * variable is set again or everything is invalidated.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.webdetail.WebDetailListAdapter;
import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.viewmodel.fragment.webview.WebDetailFragmentVM;

public class FragmentWebDetailBindingImpl extends FragmentWebDetailBinding {

    /**
     * Bit 0x1 is the view model, 0x2 the owner and 0x4 a full invalidate. The constructor's
     * invalidateAll replaces the all-ones start with 0x4.
     */
    private long mDirtyFlags = -1L;

    public FragmentWebDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two mapped views: index 0 is the root and index 1 is the link list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private FragmentWebDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        this.rvWebLinks.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Accepts the viewModel and lso ids. Any other id returns false and changes nothing.
     */
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((WebDetailFragmentVM) variable);
            return true;
        }
        if (BR.lso == variableId) {
            setLso((LifecycleOwner) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(WebDetailFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void setLso(LifecycleOwner Lso) {
        this.lso = Lso;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.lso);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is registered, so no change is handled here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits together keeps a setter call made during this pass for
            // the next one.
            mDirtyFlags = 0;
        }
        WebDetailFragmentVM vm = viewModel;
        // The mask 0x7 covers all three bits, so any setter call or invalidate passes this test.
        if (vm == null || (dirtyFlags & 0x7L) == 0) {
            return;
        }
        // The bits are already cleared here. If the owner is set after the view model, the setLso
        // call brings the next pass, which fills the list, so the two setters work in either
        // order.
        if (vm.getFeature() == null || lso == null) {
            return;
        }
        // A new layout manager is made on every pass that gets this far.
        rvWebLinks.setLayoutManager(new LinearLayoutManager(rvWebLinks.getContext()));
        // The adapter receives the list's context, the owner, and the view model's theme, strings,
        // style, links, feature and callback. The previous adapter is replaced.
        rvWebLinks.setAdapter(new WebDetailListAdapter(rvWebLinks.getContext(), lso, vm.getTheme(), vm.getStrings(),
            vm.getStyle(), vm.getWebLinks(), vm.getFeature(), vm.getCallback()));
    }
}
