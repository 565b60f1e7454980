/*
 * format holds whether the pages cover seven or fourteen days. It is updated by an observer of the
 * repository's day map, which init registers and onCleared removes. getTodayPosition and
 * getDayTitle both read format, so a change of format moves which page is today and changes every
 * page's title. strings is lateinit, so it must be set before getDayTitle is called.
 */
package com.renvolia.templateapp.viewmodel.fragment.schedule

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import base.BaseViewModel2
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.utils.PageIndexer
import com.renvolia.templateapp.view.adapter.schedule.ScheduleFormat
import dates.toDateAsString
import java.util.Calendar
import java.util.Locale
import app.theme.PrimaryColor

/**
 * The schedule screen: the days it pages through (a week from today, or two weeks from a week
 * before today when the feed holds that many) and each day's title.
 */
class ScheduleFragmentVM : BaseViewModel2<ScheduleFragmentVM.View2>() {

    interface View2 : BaseViewModel2.View {
        fun bindData(vm: ScheduleFragmentVM)
    }

    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: PrimaryColor

    val format = MutableLiveData(ScheduleFormat.SEVEN_DAY)

    private val dayMapObserver = Observer<Map<Int, List<Episode>>?> {
        // The observer asks the repository rather than reading the map it receives. It sets format
        // only when the value changes, so format's observers are not notified without a change.
        val latest = if (ScheduleFeedRepo.isFourteenDaySchedule()) ScheduleFormat.FOURTEEN_DAY else ScheduleFormat.SEVEN_DAY
        if (latest != format.value) format.value = latest
    }

    fun init(pageIndexer: PageIndexer?) {
        val feature = TemplateAppCore.getCurrentStationFeaturesByType(Startup.FeatureType.SCHEDULE).firstOrNull()
        pageIndexer?.setPageAndNotifyListeners(PageIndexer.Page.SCHEDULE, feature)
        ScheduleFeedRepo.startObservingDayToEpisodeMap(dayMapObserver)
        view?.bindData(this)
    }

    /** The page today is on: the first of a seven day schedule, the eighth of a fourteen day one. */
    fun getTodayPosition(): Int = if (format.value == ScheduleFormat.FOURTEEN_DAY) 7 else 0

    /** A page's title: yesterday, today or tomorrow, else the day's name and date, e.g. "Fri 18 Dec". */
    fun getDayTitle(position: Int): String {
        // offset counts days from today. In a fourteen-day schedule, page 6 gives -1 (yesterday)
        // and page 10 gives 3.
        val offset = position - getTodayPosition()
        // Any other offset moves today's date by that many days and formats it in the app's
        // language as short weekday, day and short month.
        return when (offset) {
            -1 -> strings.day_yesterday
            0 -> strings.day_today
            1 -> strings.day_tomorrow
            else -> Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }.time
                .toDateAsString(Locale.forLanguageTag(TemplateAppCore.languageCode), "EEE d MMM")
        }
    }

    override fun onCleared() {
        super.onCleared()
        ScheduleFeedRepo.stopObservingDayToEpisodeMap(dayMapObserver)
    }
}
