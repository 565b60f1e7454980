/*
 * Hosts the favourite tracks list. On attach it finds its listener, and on view creation it starts
 * FavouriteTracksFragmentVM with the listener's page indexer. It forwards the view model's share
 * and action sheet requests to that listener.
 */
package com.renvolia.templateapp.view.fragment.favouritetracks

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment as BaseFragment
import androidx.lifecycle.ViewModel
import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.R
import com.renvolia.templateapp.databinding.FragmentFavouriteTracksBinding
import com.renvolia.templateapp.viewmodel.fragment.favouritetracks.FavouriteTracksFragmentVM
import logging.Logger
import share.ShareTask

/**
 * The favourite tracks page: the tracks the listener favourited, to share, preview or unfavourite.
 */
class FavouriteTracksFragment : BaseFragment(R.layout.fragment_favourite_tracks), FavouriteTracksFragmentVM.View2 {

    private val binding by FragmentBindingDelegate<FragmentFavouriteTracksBinding>()

    private val viewModel by aimViewModels<FavouriteTracksFragmentVM>()

    /** Stays null when neither the parent fragment nor the host context implements the listener. */
    private var listener: FavouriteTracksFragmentListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = parentFragment as? FavouriteTracksFragmentListener ?: context as? FavouriteTracksFragmentListener
        if (listener == null) {
            // Only logged: the fragment still runs, but its share and action sheet requests are
            // dropped.
            Logger.e(this, "${context.javaClass.simpleName} must implement ${FavouriteTracksFragmentListener::class.java.simpleName}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.setView(this)
        // Without a listener the view model gets a null page indexer.
        viewModel.init(listener?.getPageIndexer())
    }

    override fun bindData(viewModel: ViewModel) {
        // The cast throws if a view model of another type is passed.
        binding.setViewModel(viewModel as FavouriteTracksFragmentVM)
    }

    override fun share(shareTask: ShareTask) {
        listener?.share(shareTask)
    }

    override fun displayBottomActionSheet(metadata: ActionSheetMetadata?, actions: List<ActionSheetAction>) {
        // The listener takes only non-null metadata, so a sheet without metadata is not shown.
        metadata ?: return
        listener?.displayBottomActionSheet(metadata, actions)
    }
}
