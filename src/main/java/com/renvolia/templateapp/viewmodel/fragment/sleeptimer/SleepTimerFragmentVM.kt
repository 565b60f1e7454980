/*
 * Prepares the sleep-timer screen. init reports the page to the indexer, builds the six option
 * labels from the localized strings, and hands the SleepTimer object to a child view model. It
 * then marks which preset, if any, matches the timer's current duration and asks the view to bind.
 * strings must be set before init, because the labels read it.
 */
package com.renvolia.templateapp.viewmodel.fragment.sleeptimer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.renvolia.framework.utils.player.sleeptimer.SleepTimer
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.utils.PageIndexer

import java.util.concurrent.TimeUnit

import app.sleeptimer.viewmodel.SleepTimerViewModel
import app.theme.PrimaryColor
import base.BaseViewModel2

class SleepTimerFragmentVM : BaseViewModel2<SleepTimerFragmentVM.SleepTimerView>() {

    interface SleepTimerView : BaseViewModel2.BaseView {
        fun bindData(vm: SleepTimerFragmentVM)
    }

    lateinit var strings: Languages.Language.Strings
    var fifteenMinutes: String? = null
    var thirtyMinutes: String? = null
    var fortyFiveMinutes: String? = null
    var oneHour: String? = null
    var twoHours: String? = null
    var threeHours: String? = null

    lateinit var style: Styles.Style
    lateinit var primaryColor: PrimaryColor

    val sleepTimerVM: SleepTimerViewModel
        get() = sleepTimerVm.value

    private val sleepTimerVm = ChildAIMViewModelLazy(
        this,
        SleepTimerViewModel::class
    )

    fun init(pageIndexer: PageIndexer?) {
        // first() throws NoSuchElementException when the current station has no sleep-timer
        // feature, so init expects at least one to exist.
        val feature = TemplateAppCore
            .getCurrentStationFeaturesByType(Startup.FeatureType.SLEEP_TIMER).first()
        pageIndexer?.setPageAndNotifyListeners(PageIndexer.Page.SLEEP_TIMER, feature)
        fifteenMinutes = "15 ${strings.sleep_timer_minutes}"
        thirtyMinutes = "30 ${strings.sleep_timer_minutes}"
        fortyFiveMinutes = "45 ${strings.sleep_timer_minutes}"
        oneHour = "1 ${strings.sleep_timer_hour}"
        twoHours = "2 ${strings.sleep_timer_hours}"
        threeHours = "3 ${strings.sleep_timer_hours}"

        val sleepTimer = SleepTimer
        sleepTimerVM.init(sleepTimer)
        // The duration is compared in milliseconds against each preset; for example, 30 minutes
        // converts to 1,800,000. A flag is true only on an exact match. Because the six values
        // differ, at most one flag is true, and any other duration leaves all six false.
        val duration = sleepTimer.duration
        sleepTimer15Min.value =
            duration == TimeUnit.MILLISECONDS.convert(15, TimeUnit.MINUTES)
        sleepTimer30Min.value =
            duration == TimeUnit.MILLISECONDS.convert(30, TimeUnit.MINUTES)
        sleepTimer45Min.value =
            duration == TimeUnit.MILLISECONDS.convert(45, TimeUnit.MINUTES)
        sleepTimer1Hour.value =
            duration == TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS)
        sleepTimer2Hours.value =
            duration == TimeUnit.MILLISECONDS.convert(2, TimeUnit.HOURS)
        sleepTimer3Hours.value =
            duration == TimeUnit.MILLISECONDS.convert(3, TimeUnit.HOURS)

        view?.bindData(this)
    }

    /**
     * There is one flag per preset, and each is set only in init. MutableLiveData keeps the value,
     * so observers attached later still receive it.
     */
    var sleepTimer15Min = MutableLiveData<Boolean>()
    var sleepTimer30Min = MutableLiveData<Boolean>()
    var sleepTimer45Min = MutableLiveData<Boolean>()
    var sleepTimer1Hour = MutableLiveData<Boolean>()
    var sleepTimer2Hours = MutableLiveData<Boolean>()
    var sleepTimer3Hours = MutableLiveData<Boolean>()

    /**
     * This is a fixed hex value that does not depend on style or primaryColor.
     */
    var defaultButtonColor: String = "#444444"

    override fun onCleared() {
        super.onCleared()
    }
}
