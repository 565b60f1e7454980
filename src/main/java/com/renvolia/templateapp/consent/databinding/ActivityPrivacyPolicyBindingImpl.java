/*
 * Fills the consent screen from PrivacyPolicyActivityVM: setViewModel marks the binding dirty and
 * asks for a rebind, and executeBindings writes the labels, the accept tint and both click
 * handlers. The declined LiveData is observed as local field 0, so when it changes, the decline
 * button switches label at the next rebind.
 */
package com.renvolia.templateapp.consent.databinding;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.framework.utils.extensions.StringExtensionsKt;
import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.consent.viewmodel.activity.privacypolicy.PrivacyPolicyActivityVM;
import com.renvolia.templateapp.core.languages.Languages;

public class ActivityPrivacyPolicyBindingImpl extends ActivityPrivacyPolicyBinding {

    /**
     * lytContentFrame is found by its id and put in slot 3 of the four slots; slots 0 to 2 hold
     * the root and the two buttons.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lytContentFrame, 3);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * Bits: 0x1 declined changed, 0x2 view model set, 0x4 all; starting at -1 leaves everything
     * pending.
     */
    private long mDirtyFlags = -1L;

    public ActivityPrivacyPolicyBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ActivityPrivacyPolicyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: whether the policy was declined once.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.btnDecline.setTag(null);
        this.btnAccept.setTag(null);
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
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((PrivacyPolicyActivityVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(PrivacyPolicyActivityVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the declined LiveData, counts; any other field or property id
        // returns false and marks nothing.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before reading, so a change that arrives during binding sets a bit again and
            // isn't lost.
            mDirtyFlags = 0;
        }
        PrivacyPolicyActivityVM vm = viewModel;
        // With no view model, the views keep the text and handlers they already had.
        if (vm == null) {
            return;
        }
        updateLiveDataRegistration(0, vm.getDeclined());
        Languages.Language.Strings strings = vm.getStrings();
        // Null or false shows the decline label and true shows the close-app label; the button
        // calls vm.decline either way.
        boolean declined = Boolean.TRUE.equals(vm.getDeclined().getValue());
        btnDecline.setText(declined ? strings.getPrivacy_policy_close_app() : strings.getPrivacy_policy_decline());
        btnDecline.setOnClickListener(v -> vm.decline());
        btnAccept.setText(strings.getPrivacy_policy_accept());
        String color = vm.getPrimaryColor().getColor();
        // An empty colour keeps the button's own tint. A non-empty one goes through
        // Color.parseColor, so "#FF0000" tints it red and a string that isn't a colour throws.
        if (!color.isEmpty()) {
            btnAccept.setBackgroundTintList(ColorStateList.valueOf(StringExtensionsKt.toColor(color)));
        }
        btnAccept.setOnClickListener(v -> vm.accept());
    }
}
