/*
 * Hosts the settings view model and carries out what it asks of the screen: confirmation dialogs,
 * toasts, and the push token dialog. Restart and station switch requests go on to the listener.
 * The listener is found on attach, and init receives its page indexer. A missing listener is only
 * logged, so init then gets null and restart and switch requests do nothing.
 */
package com.renvolia.templateapp.view.fragment.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment as BaseFragment
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.R
import com.renvolia.templateapp.databinding.FragmentSettingsBinding
import com.renvolia.templateapp.viewmodel.fragment.settings.SettingsFragmentVM
import logging.Logger

/**
 * The settings screen: the station's options, the user's switches and their account.
 */
class SettingsFragment : BaseFragment(R.layout.fragment_settings), SettingsFragmentVM.View {

    private var listener: SettingsFragmentListener? = null

    private val binding by FragmentBindingDelegate<FragmentSettingsBinding>()

    private val viewModel by aimViewModels<SettingsFragmentVM>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment acts as listener when it is one, otherwise the host context.
        listener = parentFragment as? SettingsFragmentListener ?: context as? SettingsFragmentListener
        if (listener == null) {
            Logger.e(this, "${context.javaClass.simpleName} must implement ${SettingsFragmentListener::class.java.simpleName}")
        }
    }

    /**
     * The view is registered before init, then init gets the listener's page indexer or null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.setView(this)
        viewModel.init(listener?.getPageIndexer())
    }

    override fun bindData(viewModel: androidx.lifecycle.ViewModel) {
        // Throws ClassCastException when handed any other view model than SettingsFragmentVM.
        binding.viewModel = viewModel as SettingsFragmentVM
    }

    /**
     * onResult gets true for the ok button and false for cancel. Dismissing the dialog any other
     * way, such as by back or an outside tap, calls neither.
     */
    override fun deleteAreYouSure(title: String, text: String, ok: String, cancel: String, onResult: (Boolean) -> Unit) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(text)
            .setPositiveButton(ok) { _, _ -> onResult(true) }
            .setNegativeButton(cancel) { _, _ -> onResult(false) }
            .show()
    }

    override fun toast(str: String) {
        Toast.makeText(requireContext(), str, Toast.LENGTH_SHORT).show()
    }

    /**
     * Both requests only pass through to the listener; without one they are dropped.
     */
    override fun restartApp() {
        listener?.restartApp()
    }

    override fun switchStation(stationId: String, autoplay: Boolean) {
        listener?.switchStation(stationId, autoplay)
    }

    override fun showPushNotificationToken(token: String) {
        // Shown through the child fragment manager under the tag "push_token", so the dialog
        // belongs to this fragment.
        PushNotificationTokenActionFragment.newInstance(token).show(childFragmentManager, "push_token")
    }
}
