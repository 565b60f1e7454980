/*
 * Formats an episode's broadcast time as a date part plus a start-to-end time range. A start on
 * the previous, same or next day-of-year gets a localized word, and any other start gets a
 * formatted date.
 */
package com.renvolia.templateapp.core.schedule

import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import dates.toDateAsString
import dates.toTimeAsString
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun Episode.getDateTime(strings: Languages.Language.Strings): String {

    fun getDatePart(): String? {
        val calendar = Calendar.getInstance()
        val today = calendar.get(Calendar.DAY_OF_YEAR)
        // A null start time falls back to 0 here, so the day comparison still runs; the else
        // branch below formats only a non-null start.
        calendar.time = Date(startTimeMs ?: 0L)
        val day = calendar.get(Calendar.DAY_OF_YEAR)

        // Only DAY_OF_YEAR values are compared, and the year is ignored; for example, today being
        // day 100 and the start being day 101 picks the tomorrow string.
        return when {
            day == (today - 1) -> strings.day_yesterday // Yesterday
            day == today -> strings.day_today // Today
            day == (1 + today) -> strings.day_tomorrow // Tomorrow
            else -> {
                startTimeMs?.let {
                    Date(it).toDateAsString(
                        Locale.forLanguageTag(TemplateAppCore.languageCode),
                        "EEE dd MMM yyyy"
                    )
                }
            }
        }
    }

    return "${getDatePart()}, ${getTime()}"
}

/**
 * Each bound is formatted on its own with the shared time formatter and joined with " - ".
 */
fun Episode.getTime(): String {
    val startTime = startTimeMs?.let { Date(it).toTimeAsString() }
    val endTime = endTimeMs?.let { Date(it).toTimeAsString() }

    return "$startTime - $endTime"
}
