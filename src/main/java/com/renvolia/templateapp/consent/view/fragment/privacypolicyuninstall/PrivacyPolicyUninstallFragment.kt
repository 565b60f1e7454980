/*
 * Shows the privacy policy uninstall screen by inflating its layout and connecting it to its view
 * model. When the view is created, the fragment registers itself as the view model's view and then
 * starts it. bindData places the view model into the layout binding.
 */
package com.renvolia.templateapp.consent.view.fragment.privacypolicyuninstall

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment as BaseFragment
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.templateapp.consent.databinding.FragmentPrivacyPolicyUninstallBinding
import com.renvolia.templateapp.consent.viewmodel.fragment.privacypolicyuninstall.PrivacyPolicyUninstallFragmentVM
import com.renvolia.framework.mvvvm.aimViewModels
import res.R

class PrivacyPolicyUninstallFragment : BaseFragment(R.layout.fragment_privacy_policy_uninstall),
    PrivacyPolicyUninstallFragmentVM.PrivacyPolicyUninstallView {

    private val viewModel: PrivacyPolicyUninstallFragmentVM by aimViewModels()
    private val binding: FragmentPrivacyPolicyUninstallBinding by FragmentBindingDelegate()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering before init lets init reach this fragment as its view.
        viewModel.setView(this)
        viewModel.init()
    }

    override fun bindData(vm: PrivacyPolicyUninstallFragmentVM) {
        // The layout's binding expressions read from this view model.
        binding.viewModel = vm
    }

}
