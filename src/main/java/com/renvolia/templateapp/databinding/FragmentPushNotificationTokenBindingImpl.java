/*
 * Binds the push token dialog to a PushNotificationTokenActionFragmentVM. The title and button
 * text come from the view model's strings, the token comes from getToken, and a tap on the button
 * calls copyToken. Setting the view model sets bit 0x1 and requests a rebind, and invalidateAll
 * sets 0x2. executeBindings clears the bits and redraws everything.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.viewmodel.fragment.settings.PushNotificationTokenActionFragmentVM;

public class FragmentPushNotificationTokenBindingImpl extends FragmentPushNotificationTokenBinding {

    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts at -1 so hasPendingBindings reports pending work until the first executeBindings sets
     * it to 0.
     */
    private long mDirtyFlags = -1L;

    public FragmentPushNotificationTokenBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }
    private FragmentPushNotificationTokenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (Button) bindings[3]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtTokenTitle.setTag(null);
        this.txtToken.setTag(null);
        this.btnCopyToken.setTag(null);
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
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel id is accepted; for any other id the flag turns false and nothing is
        // stored.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((PushNotificationTokenActionFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(PushNotificationTokenActionFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        PushNotificationTokenActionFragmentVM vm = viewModel;
        // With no view model nothing is drawn, and the views keep their layout state until one is
        // set.
        if (vm == null) {
            return;
        }
        txtTokenTitle.setText(vm.getStrings().getPush_token_title());
        txtToken.setText(vm.getToken());
        btnCopyToken.setText(vm.getStrings().getPush_token_copy());
        // The listener captures this pass's vm, so a new view model takes effect only after the
        // rebind its setter requests.
        btnCopyToken.setOnClickListener(v -> vm.copyToken());
    }
}
