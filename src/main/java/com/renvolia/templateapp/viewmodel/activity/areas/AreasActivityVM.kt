/*
 * Screen model for an areas page. init records the onboarding flag, initialises the child
 * WearableVM with the current view, copies the area configuration from TemplateAppCore and then
 * hands itself to the view's bindData, so the view binds after those values are set.
 */
package com.renvolia.templateapp.viewmodel.activity.areas

import disposable.Disposable
import com.renvolia.framework.mvvvm.view.NavigationClickListener
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import station.ChangeStationListener
import wearable.WearableVM
import base.BaseViewModel2

class AreasActivityVM : BaseViewModel2<AreasActivityVM.AreasView>() {

    override fun onCleared() {
        super.onCleared()
        navigationClickListener = null
    }

    override fun onViewCleared() {
        super.onViewCleared()
        // Disposes whatever Disposable the navigation listener last acquired, so it ends with the
        // view; setting it to null means a second onViewCleared call disposes nothing.
        disposable?.dispose()
        disposable = null
    }

    var onBoarding: Boolean = false

    lateinit var strings: Languages.Language.Strings

    lateinit var style: Styles.Style

    private val wearableVMLazy = ChildAIMViewModelLazy(this, WearableVM::class)

    val wearableVM: WearableVM by wearableVMLazy

    var areaConfig: Startup.AreaConfig? = null

    private var disposable: Disposable? = null

    /**
     * Clicks reach onBackPressed only while a view is attached; when getView() is null a click
     * does nothing.
     */
    var navigationClickListener: NavigationClickListener? = object : NavigationClickListener {
        override fun acquire(disposer: Disposable) {
            disposable = disposer
        }

        override fun onNavigationClick() {
            getView()?.onBackPressed()
        }
    }

    fun init(onBoarding: Boolean) {
        this.onBoarding = onBoarding
        wearableVM.init(getView())
        areaConfig = TemplateAppCore.areaConfig
        getView()?.bindData(this)
    }


    interface AreasView : BaseViewModel2.BaseView, ChangeStationListener {
        fun onBackPressed()
    }
}
