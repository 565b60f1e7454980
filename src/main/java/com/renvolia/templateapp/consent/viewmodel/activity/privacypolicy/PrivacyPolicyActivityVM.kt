package com.renvolia.templateapp.consent.viewmodel.activity.privacypolicy

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.styles.Styles
import consent.ConsentManager
import base.BaseViewModel2
import app.theme.PrimaryColor

class PrivacyPolicyActivityVM : BaseViewModel2<PrivacyPolicyActivityVM.View2>() {

    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: PrimaryColor
    lateinit var style: Styles.Style

    var declined: MutableLiveData<Boolean> = MutableLiveData(false)


    interface View2 : BaseViewModel2.View {
        fun bindData(vm: PrivacyPolicyActivityVM)
        fun loadPrivacyPolicyFragment()
        fun loadPrivacyPolicyUninstallFragment()
    }

    /**
     * Event names are passed but currently dropped.
     */
    private fun trackEvent(event: String) {
        // Event tracking is currently a no-op.
    }

    private fun completeConsent() {
        ConsentManager.consentComplete()
    }

    private fun recordPolicyAccepted() {
        ConsentManager.setPrivacyPolicyAccepted()
    }

    private fun loadPrivacyPolicyFragment() {
        getView()?.loadPrivacyPolicyFragment()
    }

    private fun loadPrivacyPolicyUninstallFragment() {
        getView()?.loadPrivacyPolicyUninstallFragment()
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // INTERFACE
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * accept - accept is free to be 'pressed' whether or not the user had previously declined - if they had, then
     *          we remove the decline status from the vm; either way we record acceptance of the priv policy
     *          and complete the consent flow
     */
    fun accept() {
        // Accept is valid from either screen; the declined flag only picks which event name is
        // tracked.
        if (declined.value == true) {
            trackEvent("gdprDeclinedAccept")
        } else {
            trackEvent("gdprAccept")
        }
        // Cleared before recording acceptance so a later decline starts again from the first-press
        // branch.
        declined.value = false // reset declined to false
        recordPolicyAccepted()
        completeConsent()
    }

    /**
     * decline - the first press will set the declined value to true and load the
     *           PrivacyPolicyUninstallFragment
     *         - the second press will record that the privacy policy was denied
     */
    fun decline() {
        // Second decline: only now is the denial recorded with ConsentManager; consent is not
        // completed here.
        if (declined.value == true) {
            trackEvent("gdprCloseApp")
            ConsentManager.setPrivacyPolicyDenied()
        } else {
            // First decline records nothing with ConsentManager; it only flips the state and swaps
            // to the uninstall fragment.
            trackEvent("gdprDecline")
            declined.value = true
            init(isDeclined = true)
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // FUNCTIONS
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * init - resets the declined state, loads the PrivacyPolicyFragment and binds the view
     */
    fun init() {
        // Public init always starts undeclined, so calling it again discards an earlier decline
        // and reloads the policy fragment.
        init(isDeclined = false)
        getView()?.bindData(this)
    }

    /**
     * Sets declined and the fragment to show together, keeping the LiveData and the screen shown
     * in step.
     */
    private fun init(isDeclined: Boolean) {
        declined.value = isDeclined
        if (isDeclined) {
            loadPrivacyPolicyUninstallFragment()
        } else {
            loadPrivacyPolicyFragment()
        }
    }

}
