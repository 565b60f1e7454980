/*
 * Shows the privacy policy content and opens policy links when its view model asks. After the view
 * is created, the fragment registers itself with the view model and then initialises it.
 * launchInBrowser sends a URL to an in-app web view activity on TV devices. On other devices it
 * sends the URL to whichever app handles ACTION_VIEW.
 */
package com.renvolia.templateapp.consent.view.fragment.privacypolicy

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment as PrivacyPolicyBaseFragment

import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.framework.tv.view.activity.webview.AIMTVWebViewActivity
import com.renvolia.templateapp.consent.R
import com.renvolia.templateapp.consent.databinding.FragmentPrivacyPolicyBinding
import com.renvolia.templateapp.consent.viewmodel.fragment.privacypolicy.PrivacyPolicyFragmentVM
import com.renvolia.framework.mvvvm.aimViewModels

import device.DeviceTypes

class PrivacyPolicyFragment :
    PrivacyPolicyBaseFragment(R.layout.fragment_privacy_policy),
    PrivacyPolicyFragmentVM.PrivacyPolicyView {

    private val bindingDelegate = FragmentBindingDelegate<FragmentPrivacyPolicyBinding>()
    private val viewModel: PrivacyPolicyFragmentVM by aimViewModels()
    val binding by bindingDelegate

    override fun bindData(vm: PrivacyPolicyFragmentVM) {
        binding.viewModel = vm
    }

    override fun launchInBrowser(
        url: String,
        title: String,
    ) {
        // If the fragment has no attached activity, nothing is launched; an empty URL is also
        // ignored.
        if (activity == null) return
        if (url.isNotEmpty()) {
            // A null context is treated as a non-TV device.
            if (context?.let { DeviceTypes.isTVDevice(it) } == true) {
                val intent = Intent(activity, AIMTVWebViewActivity::class.java)
                // The URL travels in the web_url extra.
                intent.putExtra("web_url", url)
                startActivity(intent)
            } else {
                val it = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(it)
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The view is registered before init so init's callbacks reach this fragment. Both calls
        // repeat each time the view is recreated.
        viewModel.setView(this)
        viewModel.init()
    }
}
