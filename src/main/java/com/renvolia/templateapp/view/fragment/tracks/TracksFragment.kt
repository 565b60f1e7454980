/*
 * Inflates fragment_tracks and acts as the view for TracksFragmentVM. Each user action (share,
 * text, call, email, bottom action sheet, external browser) is forwarded unchanged to a
 * TracksFragmentListener found on attach. The lookup tries the parent fragment first, then the
 * host context. Once the view exists, the fragment registers with the view model and starts it
 * with the listener's page indexer. bindData gives the binding the model and the view's lifecycle
 * owner.
 */
package com.renvolia.templateapp.view.fragment.tracks

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment as TracksBaseFragment
import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.viewmodel.fragment.tracks.TracksFragmentVM
import logging.Logger
import contact.Email
import share.ShareTask
import contact.Telephone
import com.renvolia.templateapp.databinding.FragmentTracksBinding

class TracksFragment : TracksBaseFragment(R.layout.fragment_tracks), TracksFragmentVM.View2 {

    private val binding: FragmentTracksBinding by FragmentBindingDelegate<FragmentTracksBinding>()

    private val viewModel: TracksFragmentVM by aimViewModels()

    private var listener: TracksFragmentListener? = null

    override fun bindData(vm: TracksFragmentVM) {
        binding.setViewModel(vm)
        // viewLifecycleOwner throws IllegalStateException if read while no view exists, so
        // bindData must run between view creation and destruction.
        binding.setLso(viewLifecycleOwner)
    }

    override fun share(shareTrack: ShareTask) {
        // This forwarder and all those below do nothing if no listener was found on attach.
        listener?.share(shareTrack)
    }

    override fun text(telephone: Telephone) {
        listener?.text(telephone)
    }

    override fun call(telephone: Telephone) {
        listener?.call(telephone)
    }

    override fun email(email: Email) {
        listener?.email(email)
    }

    override fun displayBottomActionSheet(metadata: ActionSheetMetadata, actions: List<ActionSheetAction>) {
        listener?.displayBottomActionSheet(metadata, actions)
    }

    override fun showInExternalBrowser(url: String) {
        listener?.showInExternalBrowser(url)
    }

    //region overrides
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A parent fragment that implements the interface wins over the host context; if the
            // parent's cast fails, the context is tried.
            listener = parentFragment?.let {
                try {
                    it as TracksFragmentListener
                } catch (e: ClassCastException) {
                    context as TracksFragmentListener
                }
            } ?: context as TracksFragmentListener
        } catch (e: ClassCastException) {
            // On failure the listener stays null and every forwarded action is silently dropped.
            Logger.e(this, "${context.javaClass.simpleName} must implement ${TracksFragmentListener::class.java.simpleName}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.setView(this)
        // init gets null when there is no listener or the listener returns no indexer.
        viewModel.init(listener?.getPageIndexer())
    }
    //endregion
}
