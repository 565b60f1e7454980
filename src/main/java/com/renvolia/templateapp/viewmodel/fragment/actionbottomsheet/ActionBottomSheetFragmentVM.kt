/*
 * Holds a sheet's metadata and actions for its view: init stores them and asks the view to bind.
 */
package com.renvolia.templateapp.viewmodel.fragment.actionbottomsheet

import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import base.BaseViewModel2

/**
 * An action sheet: what it is about and its actions; choosing an action runs it and closes the sheet.
 */
class ActionBottomSheetFragmentVM : BaseViewModel2<ActionBottomSheetFragmentVM.ActionBottomSheetView>() {

    interface ActionBottomSheetView : BaseViewModel2.View {
        fun bindData(vm: ActionBottomSheetFragmentVM)
        fun close()
    }

    var metadata: ActionSheetMetadata? = null
    var actions: List<ActionSheetAction> = emptyList()

    fun init(metadata: ActionSheetMetadata?, actions: List<ActionSheetAction>?) {
        this.metadata = metadata
        // A null list becomes empty, so the sheet shows no actions.
        this.actions = actions.orEmpty()
        view?.bindData(this)
    }

    fun onActionSelected(action: ActionSheetAction) {
        // The action runs before the close and without a view check, so it runs even when no view
        // is attached; in that case nothing closes.
        action.onSelected()
        view?.close()
    }
}
