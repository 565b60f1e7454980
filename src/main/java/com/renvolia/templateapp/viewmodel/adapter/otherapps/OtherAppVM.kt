/*
 * Represents one entry in a list of other apps: init stores the app, and select hands it to the
 * view's onAppSelected. Both strings and style are lateinit, so they must be assigned before
 * anything reads them.
 */
package com.renvolia.templateapp.viewmodel.adapter.otherapps

import androidx.lifecycle.ViewModel
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import base.BaseViewModel2

class OtherAppVM : BaseViewModel2<OtherAppVM.View2>() {

    /**
     * Events interface between ViewModel and View
     */
    interface View2 : BaseViewModel2.BaseView {

        override fun bindData(owner: ViewModel)

        fun bindData(vm: OtherAppVM) {}

        fun onAppSelected(app: Startup.Station.App)
    }

    /** Application being represented */
    var app: Startup.Station.App? = null

    /** Strings object */
    lateinit var strings: Languages.Language.Strings

    /** Style object */
    lateinit var style: Styles.Style

    fun init(app: Startup.Station.App) {
        this.app = app
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun select() {
        // A null app, meaning init was never called, makes selection a silent no-op.
        app?.let { getView()?.onAppSelected(it) }
    }

}
