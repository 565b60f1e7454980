/*
 * Keeps a working AlarmModel and mirrors it into LiveData for the screen. Each change handler
 * returns early when nothing changed; otherwise it edits the model and saves it, which updates the
 * Alarm and shows the model again. As an alarm listener it also shows the models the alarm
 * reports, until onCleared removes it. strings must be set before init, because showing a model
 * builds the days text from it.
 */
package com.renvolia.templateapp.viewmodel.fragment.alarmsettings

import alarm.AlarmListener
import alarm.AlarmModel
import androidx.lifecycle.MutableLiveData
import base.BaseViewModel2
import com.renvolia.framework.alarm.Alarm
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.model.login.LoginRepoDelegate
import com.renvolia.templateapp.utils.PageIndexer

/**
 * The alarm screen: whether the alarm is on, its time, its days and the station it plays. Each change
 * is kept and (re)schedules the alarm.
 */
class AlarmSettingsFragmentVM : BaseViewModel2<AlarmSettingsFragmentVM.AlarmSettingsView>(), AlarmListener {

    interface AlarmSettingsView : BaseViewModel2.View {
        fun bindData(vm: AlarmSettingsFragmentVM)
        fun showAlarmDays()
    }

    lateinit var strings: Languages.Language.Strings

    val enabled = MutableLiveData<Boolean>()
    val hour = MutableLiveData<Int>()
    val minute = MutableLiveData<Int>()
    val daysText = MutableLiveData<String>()
    val stationId = MutableLiveData<String?>()
    var stations: List<Startup.Station> = emptyList()

    private var alarm: Alarm? = null
    private var model = AlarmModel()

    fun init(alarm: Alarm, model: AlarmModel, pageIndexer: PageIndexer?) {
        this.alarm = alarm
        this.model = model
        pageIndexer?.setPageAndNotifyListeners(PageIndexer.Page.ALARM)
        // Only stations allowed for the current login state can be chosen.
        stations = TemplateAppCore.getStationsFilteredByState(LoginRepoDelegate.isLoggedIn())
        // The model is shown before the listener is added and before bindData, so the view binds
        // to filled values.
        show(model)
        alarm.addAlarmListener(this)
        view?.bindData(this)
    }

    private fun show(model: AlarmModel) {
        enabled.value = model.isEnabled
        hour.value = model.hour
        minute.value = model.minute
        daysText.value = daysText(strings, model.days)
        // With no station in the model, the current station's id is shown, while the model itself
        // keeps null until a change writes one.
        stationId.value = model.stationId ?: TemplateAppCore.currentStation?.stationId
    }

    /** Turning the alarm on with no days chosen sets it for every day, and for the current station if none is chosen. */
    fun onEnabledChanged(on: Boolean) {
        if (on == model.isEnabled) return
        model.isEnabled = on
        if (on && model.days.isEmpty()) model.days = (1..7).toSet()
        // The station shown, which may be the current station, is written into the model so the
        // alarm has one to play.
        if (model.stationId == null) model.stationId = stationId.value
        save()
    }

    fun onTimeChanged(hour: Int, minute: Int) {
        if (hour == model.hour && minute == model.minute) return
        model.hour = hour
        model.minute = minute
        save()
    }

    fun onStationSelected(stationId: String) {
        if (stationId == model.stationId) return
        model.stationId = stationId
        save()
    }

    fun onDaysClick() {
        view?.showAlarmDays()
    }

    private fun save() {
        // Without an app context the alarm is not updated, but the model is still shown.
        TemplateAppCore.context?.let { alarm?.update(it, model) }
        show(model)
    }

    override fun onAlarmUpdated(alarm: AlarmModel) = show(alarm)

    override fun onAlarmCanceled(canceledAlarm: AlarmModel) = show(canceledAlarm)

    override fun onCleared() {
        super.onCleared()
        alarm?.removeAlarmListener(this)
    }

    companion object {
        /** The chosen days' short names, Monday first; "no days" when none is chosen. */
        fun daysText(strings: Languages.Language.Strings, days: Set<Int>): String {
            // Days index a comma-separated list of names from 1. Days {3, 1} give names[0] and
            // names[2], which join as "Mon, Wed" for a list starting Mon,Tue,Wed. Days with no
            // name are skipped.
            val names = strings.alarm_day_names.split(",")
            return if (days.isEmpty()) strings.alarm_days_none
            else days.sorted().mapNotNull { names.getOrNull(it - 1) }.joinToString(", ")
        }
    }
}
