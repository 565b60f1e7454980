/*
 * Screen model for choosing a default station. init stores the onboarding flag, initialises the
 * child WearableVM with the view, copies the user-select default station definition from
 * TemplateAppCore and binds the view. A loading LiveData lets the view observe progress set
 * through setLoading. Unlike the areas and categories models, it has no onCleared override, so its
 * navigation listener stays set; the acquired Disposable is still released in onViewCleared.
 */
package com.renvolia.templateapp.viewmodel.activity.defaultstationselection

import androidx.lifecycle.MutableLiveData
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

class DefaultStationSelectionActivityVM : BaseViewModel2<DefaultStationSelectionActivityVM.DefaultStationSelectionView>() {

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

    var userSelectDefaultStationDefinition: Startup.UserSelectDefaultStationDefinition? = null

    private var disposable: Disposable? = null

    /**
     * Starts as false. setLoading assigns value directly, which LiveData only allows on the main
     * thread.
     */
    var loading: MutableLiveData<Boolean> = MutableLiveData(false)

    var navigationClickListener: NavigationClickListener? = object : NavigationClickListener {
        override fun acquire(disposer: Disposable) {
            disposable = disposer
        }

        override fun onNavigationClick() {
            getView()?.onBackPressed()
        }
    }

    /**
     * getView() may be null here; in that case wearableVM.init receives null and bindData is
     * skipped.
     */
    fun init(onBoarding: Boolean) {
        this.onBoarding = onBoarding
        wearableVM.init(getView())
        userSelectDefaultStationDefinition = TemplateAppCore.userSelectDefaultStationDefinition
        getView()?.bindData(this)
    }

    fun setLoading(loading: Boolean) {
        this.loading.value = loading
    }

    interface DefaultStationSelectionView : BaseViewModel2.BaseView, ChangeStationListener {
        fun onBackPressed()
    }
}
