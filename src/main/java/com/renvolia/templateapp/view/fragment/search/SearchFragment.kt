/*
 * Runs the search screen. It hands its view model the current home layout, an indexer and an
 * optional starting query, then serves as that view model's view: it binds data, passes contact,
 * share, action-sheet and browser requests to the host activity, and hides the keyboard on scroll
 * or navigation. The host is cast to HomeCallbacks when attached and released in onDestroy. Every
 * forwarded request does nothing while that reference is null.
 */
package com.renvolia.templateapp.view.fragment.search

import android.content.Context
import android.os.Bundle
import android.transition.TransitionInflater
import android.view.View
import androidx.fragment.app.Fragment as ViewBindingFragment
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.templateapp.R
import com.renvolia.templateapp.TransitionResources
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.utils.HomePageIndexer
import com.renvolia.templateapp.utils.hideKeyboard
import com.renvolia.templateapp.utils.showKeyboard
import com.renvolia.templateapp.view.fragment.home.HomeCallbacks
import com.renvolia.templateapp.viewmodel.fragment.search.SearchFragmentVM
import logging.Logger
import contact.Email
import share.ShareTask
import contact.Telephone
import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import com.renvolia.templateapp.databinding.FragmentSearchBinding

class SearchFragment : ViewBindingFragment(R.layout.fragment_search),
    SearchFragmentVM.View2 {

    // region Delegates

    private val viewModel: SearchFragmentVM by aimViewModels()

    private val binding: FragmentSearchBinding
            by FragmentBindingDelegate()

    // endregion Delegates

    // region Variables

    private var listener: HomeCallbacks? = null

    /**
     * Set only by newInstance. It is held in a plain field rather than in a saved Bundle, so a
     * recreated fragment starts with null here.
     */
    private var query: String? = null

    // endregion Variables

    // region Fragment Lifecycle

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the host does not implement HomeCallbacks, the cast throws, the error is logged
            // and listener stays null, so every forwarded request is dropped.
            listener = context as HomeCallbacks
        } catch (e: ClassCastException) {
            Logger.e(this, "${context.javaClass.simpleName} must implement ${HomeCallbacks::class.java.simpleName}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The shared-element transition is set up here, before the view exists. It pairs with the
        // transition name given to searchView in onViewCreated.
        sharedElementEnterTransition = TransitionInflater.from(requireContext())
            .inflateTransition(TransitionResources.search_edit_text_transition)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setView(this)
        // query is whatever newInstance stored, or null when the fragment was built without one.
        viewModel.init(TemplateAppCore.currentStationHomeLayout, HomePageIndexer, query)
        ViewCompat.setTransitionName(binding.searchView, "search_edit_text")
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }

    // endregion Fragment Lifecycle

    // region SearchFragmentVM.View2 Implementation

    override fun bindData(vm: SearchFragmentVM) {
        binding.viewModel = vm
        binding.lso = viewLifecycleOwner
        // Each call to bindData adds another scroll listener. Any change of scroll state,
        // including settling to idle, hides the keyboard.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                requireActivity().hideKeyboard()
            }
        })

        // Passing false to setQuery fills the field without submitting it.
        query?.let { query ->
            binding.searchView.setQuery(query, false)
            // Delay focusing so the keyboard opens once the view is ready
            binding.searchView.postDelayed({
                focusSearchAndShowKeyboard()
            }, 100)
            // Clearing the query means the prefill and the delayed focus happen only once, even if
            // bindData runs again.
            this.query = null
        }
    }

    /**
     * These overrides pass each request on to the host unchanged.
     */
    override fun email(email: Email) {
        listener?.email(email)
    }

    override fun call(telephone: Telephone) {
        listener?.call(telephone)
    }

    override fun text(telephone: Telephone) {
        listener?.text(telephone)
    }

    override fun share(shareTask: ShareTask) {
        listener?.share(shareTask)
    }

    override fun displayBottomActionSheet(
        metadata: ActionSheetMetadata,
        actions: List<ActionSheetAction>,
    ) {
        listener?.displayBottomActionSheet(metadata, actions)
    }

    override fun showInExternalBrowser(url: String) {
        listener?.showInExternalBrowser(url)
    }

    // endregion SearchFragmentVM.View2 Implementation

    // region SearchFragment Public Implementation

    override fun onNavigationOptionSelected() {
        // Choosing a navigation option closes the keyboard, just as scrolling does.
        requireActivity().hideKeyboard()
    }

    override fun onScroll() {
        requireActivity().hideKeyboard()
    }

    // endregion SearchFragment Public Implementation

    // region SearchFragment Private Implementation

    private fun focusSearchAndShowKeyboard() {
        binding.searchView.requestFocus()
        requireActivity().showKeyboard()
    }

    // endregion SearchFragment Private Implementation

    // region Companion

    companion object {
        fun newInstance(query: String): SearchFragment {
            // query is stored on the new instance before it is attached, so onViewCreated and
            // bindData can read it.
            return SearchFragment().apply {
                this.query = query
            }
        }
    }

    // endregion Companion
}
