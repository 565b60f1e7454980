/*
 * Backs the uninstall variant of the privacy screen, which shows only whether a terms URL exists.
 * init fills hasTermsPage from TemplateAppCore and then passes itself to the view's bindData, so
 * the view sees the value already set.
 */
package com.renvolia.templateapp.consent.viewmodel.fragment.privacypolicyuninstall

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.theme.PrimaryColor
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.styles.Styles
import base.BaseViewModel2 as BaseViewModelWithView

class PrivacyPolicyUninstallFragmentVM :
	BaseViewModelWithView<PrivacyPolicyUninstallFragmentVM.PrivacyPolicyUninstallView>() {

	interface PrivacyPolicyUninstallView : BaseViewModelWithView.View {
		fun bindData(vm: PrivacyPolicyUninstallFragmentVM)
	}

	// GUI Support
	lateinit var style: Styles.Style
	lateinit var primaryColor: PrimaryColor
	lateinit var strings: Languages.Language.Strings
	// Views
	var hasTermsPage = MutableLiveData<Boolean>(false)

	// Base Functions
	fun init() {

		hasTermsPage.value = TemplateAppCore.hasTermsUrl()

		view?.bindData(this)
	}
}
