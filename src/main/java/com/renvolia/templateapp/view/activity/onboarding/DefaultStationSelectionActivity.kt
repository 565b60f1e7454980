/*
 * Shows the default-station page as its own screen; the onboarding flag goes to both the view
 * model and the fragment, and the bar is titled from the station definition.
 */
package com.renvolia.templateapp.view.activity.onboarding

import android.os.Bundle
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.view.fragment.defaultstationselection.DefaultStationSelectionFragment
import com.renvolia.templateapp.viewmodel.activity.defaultstationselection.DefaultStationSelectionActivityVM

/** The default-station screen. */
class DefaultStationSelectionActivity : OnboardingActivity(), DefaultStationSelectionActivityVM.DefaultStationSelectionView {

    private val viewModel by aimViewModels<DefaultStationSelectionActivityVM>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setView(this)
        viewModel.init(onBoarding)
    }

    override fun page() = DefaultStationSelectionFragment.newInstance(onBoarding)

    override fun bindData(viewModel: androidx.lifecycle.ViewModel) {
        val vm = viewModel as DefaultStationSelectionActivityVM
        // With no userSelectDefaultStationDefinition the bar has no title; back goes to the view
        // model's navigation listener, if it has one.
        showBar(vm.userSelectDefaultStationDefinition?.title, vm.style) { vm.navigationClickListener?.onNavigationClick() }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        @Suppress("DEPRECATION") super.onBackPressed()
    }
}
