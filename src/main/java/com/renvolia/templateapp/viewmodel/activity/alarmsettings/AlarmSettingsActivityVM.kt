/*
 * View model for the alarm settings screen that lazily obtains a toolbar child view model and a
 * wearable child view model and wires them to its view. init first gives the toolbar its callback
 * and then initialises it. It then initialises the wearable part with the current view and finally
 * binds itself to the view.
 */
package com.renvolia.templateapp.viewmodel.activity.alarmsettings

import androidx.lifecycle.ViewModel
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import hz.AlarmSettingsToolbarVM
import station.ChangeStationListener
import wearable.WearableVM
import base.BaseViewModel2

class AlarmSettingsActivityVM : BaseViewModel2<AlarmSettingsActivityVM.AlarmSettingsView>() {

    interface AlarmSettingsView : View, ChangeStationListener {
        fun onBackPressed()
        fun initMediaRouter()
        override fun bindData(viewModel: ViewModel)
        override fun changeStation(station: Startup.Station)
    }

    val alarmSettingsToolbarVM: AlarmSettingsToolbarVM by ChildAIMViewModelLazy(this, AlarmSettingsToolbarVM::class)

    val wearableVM: WearableVM by ChildAIMViewModelLazy(this, WearableVM::class)

    /**
     * Both are lateinit: reading strings or style before they are assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style

    /**
     * Forwards toolbar actions to the attached view; with no view attached the calls do nothing.
     */
    var toolbarVMCallback: AlarmSettingsToolbarVM.ToolbarVMCallback? = object : AlarmSettingsToolbarVM.ToolbarVMCallback {
        override fun initMediaRouter() {
            view?.initMediaRouter()
        }

        override fun onBackPressed() {
            view?.onBackPressed()
        }
    }

    private fun initToolbar() {
        alarmSettingsToolbarVM.setView(toolbarVMCallback)
        alarmSettingsToolbarVM.init()
    }

    fun init() {
        initToolbar()
        wearableVM.init(view)
        view?.bindData(this)
    }
}
