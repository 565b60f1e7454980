/*
 * Screen model for a categories page, following the same pattern as the areas model. init stores
 * the onboarding flag, initialises the child WearableVM with the view, copies the push
 * notification configuration from TemplateAppCore, records through NotificationRepo that the
 * category setting screen has been shown, and then binds the view. onContinue and the navigation
 * listener just forward to the view, and the Disposable the listener acquires lives until
 * onViewCleared.
 */
package com.renvolia.templateapp.viewmodel.activity.categories

import disposable.Disposable
import com.renvolia.framework.mvvvm.view.NavigationClickListener
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.model.notification.NotificationRepo
import station.ChangeStationListener
import wearable.WearableVM
import base.BaseViewModel2

class CategoriesActivityVM : BaseViewModel2<CategoriesActivityVM.CategoriesView>() {


    override fun onCleared() {
        super.onCleared()
        navigationClickListener = null
    }

    override fun onViewCleared() {
        super.onViewCleared()
        disposable?.dispose()
        disposable = null
    }

    var onBoarding: Boolean = false

    lateinit var strings: Languages.Language.Strings

    lateinit var style: Styles.Style

    private val wearableVMLazy = ChildAIMViewModelLazy(this, WearableVM::class)

    val wearableVM: WearableVM by wearableVMLazy

    var pushNotificationConfig: Startup.PushNotification? = null

    private var disposable: Disposable? = null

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
        pushNotificationConfig = TemplateAppCore.pushNotificationConfig
        // This is recorded in init, before the user does anything, so merely opening this screen
        // counts as having shown it.
        NotificationRepo.setHaveShownCategorySettingScreen()
        getView()?.bindData(this)
    }

    fun onContinue() {
        // The view decides what the next page is; without an attached view the call does nothing.
        getView()?.showNextPage()
    }

    interface CategoriesView : BaseViewModel2.BaseView, ChangeStationListener {
        fun onBackPressed()
        fun showNextPage()
    }
}
