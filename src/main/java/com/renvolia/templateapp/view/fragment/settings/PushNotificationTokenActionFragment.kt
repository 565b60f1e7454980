/*
 * Shows, in a dialog bound to its view model, the push token passed in at creation. The token
 * travels in the arguments, is read back in onViewCreated and handed to the view model's init.
 * bindData then gives the view model to the binding. copyToken puts the token on the clipboard,
 * shows a toast, then closes the dialog. close only dismisses it.
 */
package com.renvolia.templateapp.view.fragment.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.databinding.FragmentPushNotificationTokenBinding
import com.renvolia.templateapp.viewmodel.fragment.settings.PushNotificationTokenActionFragmentVM

/**
 * A dialog that shows the device's push token; copy puts it on the clipboard.
 */
class PushNotificationTokenActionFragment : DialogFragment(),
    PushNotificationTokenActionFragmentVM.PushNotificationTokenActionView {

    companion object {
        /**
         * The key newInstance writes and onViewCreated reads, so the token outlives re-creation of
         * the dialog.
         */
        private const val ARG_TOKEN = "token"

        fun newInstance(token: String) = PushNotificationTokenActionFragment().apply {
            arguments = Bundle().apply { putString(ARG_TOKEN, token) }
        }
    }

    private val viewModel by aimViewModels<PushNotificationTokenActionFragmentVM>()

    /**
     * Set in onCreateView and cleared in onDestroyView, so no views are held past the view's life.
     * bindData after that does nothing.
     */
    private var binding: FragmentPushNotificationTokenBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentPushNotificationTokenBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.setView(this)
        // A missing token reaches init as an empty string.
        viewModel.init(requireArguments().getString(ARG_TOKEN).orEmpty())
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun bindData(viewModel: ViewModel) {
        // Throws ClassCastException for any view model other than
        // PushNotificationTokenActionFragmentVM.
        binding?.viewModel = viewModel as PushNotificationTokenActionFragmentVM
        binding?.executePendingBindings()
    }

    override fun copyToken(token: String) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip's label is the localized push token title, and its text is the token.
        clipboard.setPrimaryClip(ClipData.newPlainText(viewModel.strings.push_token_title, token))
        Toast.makeText(requireContext(), viewModel.strings.push_token_copied, Toast.LENGTH_SHORT).show()
        // Closes only after the toast is shown, because the toast uses the still-attached context.
        close()
    }

    override fun close() {
        dismiss()
    }
}
