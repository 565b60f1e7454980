/*
 * Hosts the privacy policy screen and shows either the normal or the uninstall policy fragment, as
 * its view model requests through the View2 callbacks. onCreate fixes the orientation and colours
 * the status bar from the current station style. It then registers the activity as the view
 * model's view. Last, it either binds the view model when restoring or starts the view model's
 * initialisation. Both load methods swap their fragment into the same content frame.
 */
package com.renvolia.templateapp.consent.view.activity.privacypolicy

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle

import com.renvolia.framework.mvvvm.ActivityBindingDelegate
import com.renvolia.framework.utils.extensions.toColor
import com.renvolia.templateapp.consent.R
import com.renvolia.templateapp.consent.databinding.ActivityPrivacyPolicyBinding
import com.renvolia.templateapp.consent.view.fragment.privacypolicy.PrivacyPolicyFragment
import com.renvolia.templateapp.consent.view.fragment.privacypolicyuninstall.PrivacyPolicyUninstallFragment
import com.renvolia.templateapp.consent.viewmodel.activity.privacypolicy.PrivacyPolicyActivityVM
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.core.styles.Styles

import app.util.ui.setStatusBarColor

import device.DeviceTypes

class PrivacyPolicyActivity :
    PrivacyPolicyBaseActivity(),
    PrivacyPolicyActivityVM.View2 {

    private val bindingDelegate = ActivityBindingDelegate<ActivityPrivacyPolicyBinding>(R.layout.activity_privacy_policy)
    private val viewModel: PrivacyPolicyActivityVM by aimViewModels()
    val binding by bindingDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        // lock screen to portrait (except on TV devices)
        if (!DeviceTypes.isTVDevice(this))
            // This is set before super.onCreate so the activity is created in portrait; TV devices
            // keep their default orientation.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        super.onCreate(savedInstanceState)
        // If the style has no primary background colour, the status bar falls back to black. It is
        // flagged light only when the style type is LIGHT.
        val currentStationStyle = TemplateAppCore.currentStationStyle
        // set status bar color and content
        setStatusBarColor(
            currentStationStyle.primaryBackgroundColor?.toColor() ?: Color.BLACK,
            currentStationStyle.type == Styles.StyleType.LIGHT,
        )
        // The view is registered before init or bindData, so any callbacks init triggers reach
        // this activity.
        viewModel.setView(this)
        // When restoring, view model initialisation is skipped. The restored state is expected to
        // supply the fragment.
        if (isRestoring) bindData(viewModel) else viewModel.init()
    }

    override fun loadPrivacyPolicyFragment() {
        // replace removes whatever fragment is in lytContentFrame, so only one policy fragment is
        // shown at a time.
        supportFragmentManager.beginTransaction()
            .replace(R.id.lytContentFrame, PrivacyPolicyFragment())
            .commit()
    }

    override fun loadPrivacyPolicyUninstallFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.lytContentFrame, PrivacyPolicyUninstallFragment())
            .commit()
    }

    override fun bindData(vm: PrivacyPolicyActivityVM) {
        // Hands the view model to the data-binding layout.
        binding.viewModel = vm
    }
}
