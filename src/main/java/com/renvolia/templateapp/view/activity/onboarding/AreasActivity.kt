/*
 * Shows the areas page as its own screen, passing the onboarding flag to both its view model and
 * its fragment; the bar's title comes from the area config.
 */
package com.renvolia.templateapp.view.activity.onboarding

import android.os.Bundle
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.view.fragment.areas.AreasFragment
import com.renvolia.templateapp.viewmodel.activity.areas.AreasActivityVM

/** The areas screen. */
class AreasActivity : OnboardingActivity(), AreasActivityVM.AreasView {

    private val viewModel by aimViewModels<AreasActivityVM>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setView(this)
        viewModel.init(onBoarding)
    }

    override fun page() = AreasFragment.newInstance(onBoarding)

    override fun bindData(viewModel: androidx.lifecycle.ViewModel) {
        val vm = viewModel as AreasActivityVM
        // A missing areaConfig leaves the bar untitled; back goes to the view model's navigation
        // listener if it has one.
        showBar(vm.areaConfig?.title, vm.style) { vm.navigationClickListener?.onNavigationClick() }
    }

    /**
     * Only forwards to the default back handling.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        @Suppress("DEPRECATION") super.onBackPressed()
    }
}
