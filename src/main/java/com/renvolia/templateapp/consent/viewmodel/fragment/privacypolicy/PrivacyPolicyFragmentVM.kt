/*
 * Backs the privacy-policy consent screen. init copies the station logo and whether privacy and
 * terms URLs exist from TemplateAppCore into LiveData, then passes itself to the attached view
 * through bindData. The click handlers send the matching URL and localized title to the view's
 * launchInBrowser, and trackEvent does nothing.
 */
package com.renvolia.templateapp.consent.viewmodel.fragment.privacypolicy

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.theme.PrimaryColor
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.styles.Styles
import base.BaseViewModel2 as BaseViewModelWithView

class PrivacyPolicyFragmentVM : BaseViewModelWithView<PrivacyPolicyFragmentVM.PrivacyPolicyView>() {

	interface PrivacyPolicyView : BaseViewModelWithView.View {
		fun bindData(vm: PrivacyPolicyFragmentVM)
		fun launchInBrowser(url: String, title: String)
	}

	// GUI Support
	lateinit var style: Styles.Style
	lateinit var primaryColor: PrimaryColor
	lateinit var strings: Languages.Language.Strings
	// Views
	var stationLogoUrl = MutableLiveData<String>()
	var stationLogoRes = MutableLiveData<Int>()
	var hasPrivacyPage = MutableLiveData<Boolean>(false)
	var hasTermsPage = MutableLiveData<Boolean>(false)

	// Event Tracking
	private fun trackEvent(event: String) {
		// No-op: events are not tracked
	}

	private fun launchInBrowser(url: String, title: String) {
		view?.launchInBrowser(url, title)
	}

	// Base Functions
	fun init() {
		stationLogoUrl.value = TemplateAppCore.currentLorraTecLogo
		stationLogoRes.value = TemplateAppCore.currentLorraTecLogoRes

		hasPrivacyPage.value = TemplateAppCore.hasPrivacyUrl()
		hasTermsPage.value = TemplateAppCore.hasTermsUrl()

		// Binding comes last so the view reads LiveData that is already filled; with no view
		// attached, the values are set but nothing is bound.
		view?.bindData(this)
	}

	// User Interaction
	fun onPrivacyClick() {
		trackEvent("gdprPrivacyPolicy")
		// strings is lateinit and must be assigned before either click handler runs, or reading it
		// throws UninitializedPropertyAccessException.
		launchInBrowser(TemplateAppCore.getPrivacyUrl() ?: "", strings.settings_menu_option_privacy ?: "")
	}

	fun onTermsClick() {
		trackEvent("gdprTerms")
		launchInBrowser(TemplateAppCore.getTermsUrl() ?: "", strings.settings_menu_option_terms ?: "")
	}
}
