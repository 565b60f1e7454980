/*
 * Shows the social screen backed by SocialFragmentVM and passes the view model's requests, an
 * action sheet or a ShareTask, on to a listener found in onAttach. onViewCreated registers this
 * fragment with the view model, initialises it with the listener's page indexer and gives the
 * binding the view lifecycle owner. bindData receives the view model for the layout.
 */
package com.renvolia.templateapp.view.fragment.social

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment as BaseFragment
import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.databinding.FragmentSocialBinding
import com.renvolia.templateapp.viewmodel.fragment.social.SocialFragmentVM
import logging.Logger
import share.ShareTask

class SocialFragment : BaseFragment(R.layout.fragment_social), SocialFragmentVM.SocialView {

    private var listener: SocialFragmentListener? = null

    private val binding by FragmentBindingDelegate<FragmentSocialBinding>()

    private val viewModel by aimViewModels<SocialFragmentVM>()

    /**
     * Like share, this reaches the listener only when one was found in onAttach; otherwise the
     * call is dropped without notice.
     */
    override fun displayBottomActionSheet(metadata: ActionSheetMetadata, actions: List<ActionSheetAction>) {
        listener?.displayBottomActionSheet(metadata, actions)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment acts as listener when present, otherwise the host context.
        try {
            // A parent lacking SocialFragmentListener throws on the cast and the context is tried
            // instead. If neither implements it, the error is logged and listener stays null.
            listener = if (parentFragment != null) {
                try {
                    parentFragment as SocialFragmentListener?
                } catch (e: ClassCastException) {
                    context as SocialFragmentListener?
                }
            } else {
                context as SocialFragmentListener?
            }
        } catch (e: ClassCastException) {
            Logger.e(
                this@SocialFragment,
                "${context.javaClass.simpleName} must implement ${SocialFragmentListener::class.java.simpleName}"
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.setView(this)
        viewModel.init(listener?.getPageIndexer())
        binding.lso = viewLifecycleOwner
    }

    override fun share(shareTrack: ShareTask) {
        listener?.share(shareTrack)
    }

    override fun bindData(vm: SocialFragmentVM) {
        binding.viewModel = vm
    }

}
