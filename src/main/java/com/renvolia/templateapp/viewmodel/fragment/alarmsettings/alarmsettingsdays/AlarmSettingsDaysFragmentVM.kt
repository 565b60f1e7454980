/*
 * Edits the alarm's set of days. init loads the model's days into LiveData, and each toggle builds
 * a new set, skips the update when it equals the old one, then writes it to the model, the
 * LiveData and the alarm.
 */
package com.renvolia.templateapp.viewmodel.fragment.alarmsettings.alarmsettingsdays

import alarm.AlarmModel
import androidx.lifecycle.MutableLiveData
import base.BaseViewModel2
import com.renvolia.framework.alarm.Alarm
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.utils.PageIndexer

/**
 * The alarm's days (1 = Monday): each change is kept; clearing every day turns the alarm off.
 */
class AlarmSettingsDaysFragmentVM : BaseViewModel2<AlarmSettingsDaysFragmentVM.View2>() {

    interface View2 : BaseViewModel2.View2 {
        fun bindData(vm: AlarmSettingsDaysFragmentVM)
    }

    lateinit var strings: Languages.Language.Strings

    val days = MutableLiveData<Set<Int>>()

    /**
     * The names are split on each read, so a strings change shows at once; strings must be set
     * before this is read.
     */
    val dayNames: List<String>
        get() = strings.alarm_day_names.split(",")

    private var alarm: Alarm? = null
    private var model = AlarmModel()

    fun init(alarm: Alarm, model: AlarmModel, pageIndexer: PageIndexer?) {
        this.alarm = alarm
        this.model = model
        pageIndexer?.setPageAndNotifyListeners(PageIndexer.Page.ALARM)
        days.value = model.days
        view?.bindData(this)
    }

    fun onDayChanged(day: Int, checked: Boolean) {
        val chosen = if (checked) model.days + day else model.days - day
        // Checking a day already in the set, or clearing one not in it, leaves the set equal and
        // stops here.
        if (chosen == model.days) return
        model.days = chosen
        days.value = chosen
        TemplateAppCore.context?.let { alarm?.update(it, model) }
    }
}
