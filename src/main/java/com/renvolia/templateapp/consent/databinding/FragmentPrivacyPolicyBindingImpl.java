/*
 * Fills the privacy policy page from PrivacyPolicyFragmentVM: texts come from the view model's
 * strings, and each of the two links shows only when its LiveData holds true. hasPrivacyPage and
 * hasTermsPage are observed as local fields 0 and 1. A change to either sets its dirty bit, and
 * the next executeBindings rewrites every view.
 */
package com.renvolia.templateapp.consent.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.consent.viewmodel.fragment.privacypolicy.PrivacyPolicyFragmentVM;
import com.renvolia.templateapp.core.languages.Languages;

public class FragmentPrivacyPolicyBindingImpl extends FragmentPrivacyPolicyBinding {

    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * Bits: 0x1 privacy page changed, 0x2 terms page changed, 0x4 view model set, 0x8 all;
     * starting at -1 leaves everything pending.
     */
    private long mDirtyFlags = -1L;

    public FragmentPrivacyPolicyBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots, all found by tag: slot 0 is the root and slots 1 to 4 are the text views; no
        // view is looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }
    private FragmentPrivacyPolicyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: whether there is a privacy page and a terms page.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtTitle.setTag(null);
        this.txtMessage.setTag(null);
        this.txtPrivacyLink.setTag(null);
        this.txtTermsLink.setTag(null);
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
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((PrivacyPolicyFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(PrivacyPolicyFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                // Shifts the field id into its own bit: field 0 sets 0x1 and field 1 sets 0x2.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before reading, so a change during binding sets its bit again.
            mDirtyFlags = 0;
        }
        PrivacyPolicyFragmentVM vm = viewModel;
        if (vm == null) {
            return;
        }
        // Registered on every rebind, so a new view model's LiveData replace the old ones in slots
        // 0 and 1.
        updateLiveDataRegistration(0, vm.getHasPrivacyPage());
        updateLiveDataRegistration(1, vm.getHasTermsPage());
        Languages.Language.Strings strings = vm.getStrings();
        txtTitle.setText(strings.getPrivacy_policy_title());
        txtMessage.setText(strings.getPrivacy_policy_text());
        txtPrivacyLink.setText(strings.getSettings_menu_option_privacy());
        // Only true shows the link; null, as before any value is set, hides it just as false does.
        txtPrivacyLink.setVisibility(Boolean.TRUE.equals(vm.getHasPrivacyPage().getValue()) ? View.VISIBLE : View.GONE);
        // The listener is set even on a hidden link and calls the view model bound at this rebind.
        txtPrivacyLink.setOnClickListener(v -> vm.onPrivacyClick());
        txtTermsLink.setText(strings.getSettings_menu_option_terms());
        txtTermsLink.setVisibility(Boolean.TRUE.equals(vm.getHasTermsPage().getValue()) ? View.VISIBLE : View.GONE);
        txtTermsLink.setOnClickListener(v -> vm.onTermsClick());
    }
}
