/*
 * Hosts the default station picker. The fragment reads its onboarding flag from its arguments and
 * hands it to DefaultStationSelectionFragmentVM. It then carries out what the view model asks
 * through View2: binding the layout, showing progress, and leaving either by finishing the
 * activity or by moving on in the startup page flow.
 */
package com.renvolia.templateapp.view.fragment.defaultstationselection

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.R
import com.renvolia.templateapp.databinding.FragmentDefaultStationSelectionBinding
import com.renvolia.templateapp.model.startup.StartupPageFlow
import com.renvolia.templateapp.viewmodel.fragment.defaultstationselection.DefaultStationSelectionFragmentVM

/**
 * The stations to pick the default one from; during onboarding the app switches to the one picked and moves
 * on, otherwise the screen closes.
 */
class DefaultStationSelectionFragment : Fragment(R.layout.fragment_default_station_selection),
    DefaultStationSelectionFragmentVM.View2 {

    private val viewModel by aimViewModels<DefaultStationSelectionFragmentVM>()
    private val binding by FragmentBindingDelegate<FragmentDefaultStationSelectionBinding>()

    /**
     * Read from the arguments on each access; requireArguments throws when the fragment was not
     * made with newInstance.
     */
    private val onBoarding get() = requireArguments().getBoolean(ON_BOARDING)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view is set first, so the view model has this fragment to call once init runs.
        viewModel.setView(this)
        viewModel.init(onBoarding)
    }

    override fun bindData(viewModel: ViewModel) {
        binding.lso = viewLifecycleOwner
        binding.viewModel = viewModel as DefaultStationSelectionFragmentVM
    }

    override fun finish() {
        activity?.finish()
    }

    override fun proceedToNextPage() {
        activity?.let { StartupPageFlow.proceedToNextPage(it) }
    }

    override fun loading(isLoading: Boolean) {
        // GONE rather than INVISIBLE, so the hidden bar takes no space.
        binding.progress.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    companion object {
        private const val ON_BOARDING = "onBoarding"

        fun newInstance(onBoarding: Boolean) = DefaultStationSelectionFragment().apply { arguments = bundleOf(ON_BOARDING to onBoarding) }
    }
}
