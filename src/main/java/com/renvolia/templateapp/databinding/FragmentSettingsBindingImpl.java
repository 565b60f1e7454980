/*
 * Fills the settings screen from its view model on every rebind: each option's visibility, title
 * and click handler, three two-way switches and the login or logout label. Observed LiveData are
 * registered through isTrue and text, which hand out field ids from a counter reset at the start
 * of each pass, so the order of those calls fixes each id. Any observed change sets its bit and
 * reruns the whole pass. Clicks and switch toggles go straight to the view model's handlers.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.renvolia.templateapp.BR;
import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.viewmodel.fragment.settings.SettingsFragmentVM;

public class FragmentSettingsBindingImpl extends FragmentSettingsBinding {

    // views
    private final android.widget.ScrollView mboundView0;
    /**
     * Bits 0 to 18 belong to the observed fields, 0x80000 (bit 19) to the view model and 0x100000
     * (bit 20) to everything.
     */
    private long mDirtyFlags = -1L;

    public FragmentSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Fourteen slots are mapped: index 0 the ScrollView and 1 to 13 the views in constructor
        // order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, null));
    }
    private FragmentSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Nineteen observed fields: the options' visibility, titles, the switches' states and the login state.
        super(bindingComponent, root, 19
            , (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]
            , (Switch) bindings[4], (Switch) bindings[5], (Switch) bindings[6]
            , (TextView) bindings[7], (TextView) bindings[8], (TextView) bindings[9]
            , (TextView) bindings[10], (TextView) bindings[11], (TextView) bindings[12], (TextView) bindings[13]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Starts at 1 because slot 0, the root, was already cleared; every later slot holds a
        // View.
        for (int i = 1; i < bindings.length; i++) {
            ((View) bindings[i]).setTag(null);
        }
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
                // Setting only bit 20 marks a rebind as pending; executeBindings does not read the
                // bits.
                mDirtyFlags = 0x100000L;
        }
        requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((SettingsFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(SettingsFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80000L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                // Example: a change to the logged-in state, registered as id 16, sets 1L << 16 =
                // 0x10000.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    /**
     * Next field id to hand out. It is reset to 0 at the start of each pass so the same LiveData
     * gets the same id every time; the number of registrations in one pass has to stay at 19, the
     * count given to the constructor.
     */
    private int field;

    /** Observes [data] and says whether it holds true. */
    private boolean isTrue(LiveData<Boolean> data) {
        // Each call takes the next id: in executeBindings order they run from 0 for the default
        // station's visibility to 18 for the last button's visibility.
        updateLiveDataRegistration(field++, data);
        // null counts as false.
        return Boolean.TRUE.equals(data.getValue());
    }

    private String text(LiveData<String> data) {
        updateLiveDataRegistration(field++, data);
        // A null value reaches setText as it is, which TextView shows as empty text.
        return data.getValue();
    }

    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** A two-way bound switch: the user's change goes into [state], then to [onChanged]. */
    private static void bindSwitch(Switch view, String label, MutableLiveData<Boolean> state, boolean checked,
            java.util.function.Consumer<Boolean> onChanged) {
        view.setText(label);
        // The old listener is removed before setChecked, because setChecked fires the listener on
        // a change; that would write the bound value back into state and call onChanged for a
        // change the user did not make.
        view.setOnCheckedChangeListener(null);
        view.setChecked(checked);
        view.setOnCheckedChangeListener((button, isChecked) -> {
            // The value goes into state before the handler runs, so the handler already finds it
            // there; state is observed, so the binding reruns.
            state.setValue(isChecked);
            onChanged.accept(isChecked);
        });
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        SettingsFragmentVM vm = viewModel;
        if (vm == null) {
            return;
        }
        field = 0;
        Languages.Language.Strings strings = vm.getStrings();
        show(txtDefaultStation, isTrue(vm.getDefaultStationVisible()));
        txtDefaultStation.setText(text(vm.getDefaultStationTitle()));
        txtDefaultStation.setOnClickListener(v -> vm.onDefaultStationClick());
        show(txtAreas, isTrue(vm.getAreasVisible()));
        txtAreas.setText(text(vm.getAreasTitle()));
        txtAreas.setOnClickListener(v -> vm.onAreasClick());
        show(txtCategories, isTrue(vm.getCategoriesVisible()));
        txtCategories.setText(text(vm.getCategoriesTitle()));
        txtCategories.setOnClickListener(v -> vm.onCategoriesClick());
        show(switchHQStream, isTrue(vm.getHqStreamSettingsVisible()));
        // The HQ state is both observed through isTrue and written by the switch, so a toggle
        // reruns the pass with the new checked value already in place.
        bindSwitch(switchHQStream, strings.getSettings_menu_hq_stream(), vm.getUseHQState(), isTrue(vm.getUseHQState()),
            vm::onUseHQStreamSettingChanged);
        // Auto-play has no visibility LiveData here, so this switch keeps the visibility the
        // layout gives it.
        bindSwitch(switchAutoPlay, strings.getSettings_menu_autoplay(), vm.getAutoPlayState(), isTrue(vm.getAutoPlayState()),
            vm::onAutoPlaySettingChanged);
        show(switchNotifications, isTrue(vm.getNotificationsVisible()));
        bindSwitch(switchNotifications, strings.getSettings_menu_notifications(), vm.getNotifEnabledState(),
            isTrue(vm.getNotifEnabledState()), vm::onNotificationsEnabledChanged);
        // A long press goes to its own handler apart from the check change.
        switchNotifications.setOnLongClickListener(vm::onNotificationsLongClicked);
        show(txtCmpPreferences, isTrue(vm.getCmpPreferencesVisible()));
        txtCmpPreferences.setText(strings.getSettings_menu_cmp_preferences());
        txtCmpPreferences.setOnClickListener(v -> vm.onCMPPreferencesClick());
        show(txtPrivacy, isTrue(vm.getPrivacyVisible()));
        txtPrivacy.setText(strings.getSettings_menu_option_privacy());
        txtPrivacy.setOnClickListener(v -> vm.onPrivacyClick());
        show(txtTerms, isTrue(vm.getTermsVisible()));
        txtTerms.setText(strings.getSettings_menu_option_terms());
        txtTerms.setOnClickListener(v -> vm.onTermsClick());
        show(txtUserProfile, isTrue(vm.getUserProfileVisible()));
        txtUserProfile.setText(strings.getSettings_menu_user_profile());
        txtUserProfile.setOnClickListener(v -> vm.onUserProfileClick());
        show(btnLoginLogout, isTrue(vm.getLoginLogoutVisible()));
        // The logged-in state is observed as id 16, so logging in or out swaps the label between
        // the logout and login strings.
        btnLoginLogout.setText(isTrue(vm.isLoggedIn()) ? strings.getSettings_menu_logout() : strings.getSettings_menu_login());
        btnLoginLogout.setOnClickListener(v -> vm.onLoginLogoutClick());
        show(btnDeleteAccount, isTrue(vm.getDeleteAccountVisible()));
        btnDeleteAccount.setText(strings.getSettings_menu_delete_account());
        btnDeleteAccount.setOnClickListener(v -> vm.onDeleteUserClick());
        show(btnLogoutAimRadio, isTrue(vm.getLogoutAimRadioVisible()));
        btnLogoutAimRadio.setText(strings.getSettings_menu_logout_aim_radio());
        btnLogoutAimRadio.setOnClickListener(v -> vm.onAimRadioLogoutClick());
    }
}
