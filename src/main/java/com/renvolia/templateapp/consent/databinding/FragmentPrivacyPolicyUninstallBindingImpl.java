/*
 * The concrete binding for the uninstall layout tracks pending work in three dirty bits: 0x1 when
 * the observed hasTermsPage LiveData changes, 0x2 when a view model is set, 0x4 after
 * invalidateAll. executeBindings takes and clears the bits under the lock. It then observes the
 * current view model's hasTermsPage again and rewrites the texts only for bits 0x2 or 0x4. The
 * terms text's visibility is reset on every pass.
 */
package com.renvolia.templateapp.consent.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.consent.viewmodel.fragment.privacypolicyuninstall.PrivacyPolicyUninstallFragmentVM;
import com.renvolia.templateapp.core.languages.Languages;

public class FragmentPrivacyPolicyUninstallBindingImpl extends FragmentPrivacyPolicyUninstallBinding {

    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * -1 sets every bit; the constructor's invalidateAll then replaces it with 0x4 alone.
     */
    private long mDirtyFlags = -1L;

    public FragmentPrivacyPolicyUninstallBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings finds four views: index 0 is the root LinearLayout, and 1 to 3 are the
        // title, message and terms texts passed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }
    private FragmentPrivacyPolicyUninstallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the view model's hasTermsPage.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtTitle.setTag(null);
        this.txtMessage.setTag(null);
        this.txtTerms.setTag(null);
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
            setViewModel((PrivacyPolicyUninstallFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(PrivacyPolicyUninstallFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the hasTermsPage LiveData registered in executeBindings; returning true
        // makes the base class schedule a rebind.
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
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PrivacyPolicyUninstallFragmentVM vm = viewModel;
        MutableLiveData<Boolean> hasTermsPage = vm == null ? null : vm.getHasTermsPage();
        // Registering on every pass moves the observation to the new view model's LiveData after
        // setViewModel, and a null view model drops it.
        updateLiveDataRegistration(0, hasTermsPage);
        // A missing view model, a null LiveData or a null value all count as false, so the terms
        // text is hidden.
        boolean showTerms = hasTermsPage != null && Boolean.TRUE.equals(hasTermsPage.getValue());
        // 0x6 covers a newly set view model (0x2) and invalidateAll (0x4). A hasTermsPage change
        // alone sets 0x1, and 0x1 & 0x6 is 0, so the texts stay as they are and only visibility is
        // redone.
        if ((dirtyFlags & 0x6L) != 0 && vm != null) {
            Languages.Language.Strings strings = vm.getStrings();
            this.txtTitle.setText(strings.getPrivacy_policy_declined_title());
            this.txtMessage.setText(strings.getPrivacy_policy_declined_text());
            this.txtTerms.setText(strings.getSettings_menu_option_terms());
        }
        this.txtTerms.setVisibility(showTerms ? View.VISIBLE : View.GONE);
    }
}
