/*
 * Shows a bottom sheet of actions described by metadata and hands display and closing to a view
 * model. newInstance applies the sheet style and stores the metadata, actions and listener in
 * plain fields. onViewCreated registers the fragment as the view model's view, then initialises
 * the model from those fields or from values the model already holds. If the model still has no
 * metadata after that, the sheet dismisses itself. bindData and close fulfil the view contract
 * that the view model declares.
 */
package com.renvolia.templateapp.view.fragment.actionbottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as ActionBottomSheetBaseFragment
import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.databinding.FragmentActionBottomSheetBinding
import com.renvolia.templateapp.viewmodel.fragment.actionbottomsheet.ActionBottomSheetFragmentVM

class ActionBottomSheetFragment:
	ActionBottomSheetBaseFragment(),
	ActionBottomSheetFragmentVM.ActionBottomSheetView {

	/**
	 * These are set only by newInstance and are not written to a bundle, so a recreated fragment
	 * starts with them null.
	 */
	private var metadata: ActionSheetMetadata? = null
	private var actions: List<ActionSheetAction>? = null

	companion object {
		fun newInstance(
			metadata: ActionSheetMetadata,
			actions: List<ActionSheetAction>,
			listener: ActionBottomSheetListener?
		): ActionBottomSheetFragment {
			val fragment = ActionBottomSheetFragment()
			// The same style resource is passed as both the style and the theme argument.
			fragment.setStyle(R.style.SheetDialog, R.style.SheetDialog)
			fragment.metadata = metadata
			fragment.actions = actions
			fragment.listener = listener
			return fragment
		}
	}

	private val viewModel: ActionBottomSheetFragmentVM by aimViewModels()

	private val bindingDelegate =
		FragmentBindingDelegate<FragmentActionBottomSheetBinding>()

	/**
	 * Ref to the FragmentActionBottomSheetBinding object for this fragment
	 */
	val binding by bindingDelegate
	/**
	 * This is assigned only in newInstance, so it is null on any instance the system recreates.
	 */
	private var listener: ActionBottomSheetListener? = null

	override fun onCreateView(
		inflater: LayoutInflater,
		parent: ViewGroup?,
		savedInstanceState: Bundle?
	): View = inflater.inflate(
		R.layout.fragment_action_bottom_sheet,
		parent,
		false
	)

	override fun onViewCreated(view: View, bundle: Bundle?) {
		super.onViewCreated(view, bundle)
		viewModel.setView(this)
		// Recreated after a rotation, the sheet shows what its kept view model holds; restored
		// after the process ended, it has nothing to show and closes.
		viewModel.init(metadata ?: viewModel.metadata, actions ?: viewModel.actions)
		// This is checked after init, so the sheet closes only when neither the fragment nor the
		// model supplied metadata.
		if (viewModel.metadata == null) dismiss()
	}

	override fun bindData(vm: ActionBottomSheetFragmentVM) {
		binding.viewModel = vm
		// Handing over viewLifecycleOwner ties the binding to the view, which ends at
		// onDestroyView, rather than to the fragment.
		binding.lso = viewLifecycleOwner
	}

	override fun close() {
		dismiss()
	}
}
