/*
 * Passes this model to the dialog's view through bindData when init is called; with no view set,
 * init does nothing.
 */
package debugdialog

import base.BaseViewModel2

/**
 * The debug dialog's view model: the dialog binds it and hosts the pages, which have their own.
 */
class DebugDialogViewModel : BaseViewModel2<DebugDialogViewModel.DebugDialogViewModelListener>() {

    interface DebugDialogViewModelListener {
        fun bindData(vm: DebugDialogViewModel)
    }

    fun init() {
        view?.bindData(this)
    }
}
