/*
 * Shows the notification categories page with a continue button labelled from the view model's
 * strings. The button goes to the view model's onContinue, and showNextPage decides where to go:
 * the next startup page during onboarding, otherwise back to whatever opened this screen.
 */
package com.renvolia.templateapp.view.activity.onboarding

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.R
import com.renvolia.templateapp.model.startup.StartupPageFlow
import com.renvolia.templateapp.view.fragment.categories.CategoriesFragment
import com.renvolia.templateapp.viewmodel.activity.categories.CategoriesActivityVM

/** The notification categories screen; during onboarding its button moves on. */
class CategoriesActivity : OnboardingActivity(), CategoriesActivityVM.CategoriesView {

    private val viewModel by aimViewModels<CategoriesActivityVM>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setView(this)
        viewModel.init(onBoarding)
    }

    override fun page() = CategoriesFragment.newInstance(onBoarding)

    override fun bindData(viewModel: androidx.lifecycle.ViewModel) {
        val vm = viewModel as CategoriesActivityVM
        showBar(vm.pushNotificationConfig?.pushTopicsScreenTitle, vm.style) { vm.navigationClickListener?.onNavigationClick() }
        // The continue button is made visible here on every bind.
        findViewById<Button>(R.id.btnContinue).apply {
            visibility = View.VISIBLE
            text = vm.strings.ok
            setOnClickListener { vm.onContinue() }
        }
    }

    override fun showNextPage() {
        // Takes the flag from the view model, which init received from the intent in onCreate.
        // finish is used outside onboarding, so the settings screen underneath shows again.
        if (viewModel.onBoarding) StartupPageFlow.proceedToNextPage(this) else finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        @Suppress("DEPRECATION") super.onBackPressed()
    }
}
