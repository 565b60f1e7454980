/*
 * Reads a weekly timetable from JSON with Gson and expands it into dated Episodes on the device's
 * calendar, one for every show on each day from yesterday to six days ahead. layOut walks those
 * days and finds each day's weekday. It turns each show's HH:mm start and end into epoch times
 * through at. It then sorts everything by start time and groups it by day, and groups ended
 * airings that have a catch-up url by series. Whether an airing is past is judged against the
 * clock at the moment the feed is parsed.
 */
package com.renvolia.templateapp.core.schedule

import com.google.gson.Gson
import com.renvolia.framework.feed.Feed
import feed.FeedConfig
import feed.HandlerResult
import feed.ProviderResult
import java.util.Calendar

/**
 * The schedule, as the feed gives it: every episode from yesterday to six days ahead in start order,
 * by day of the year, the past episodes that can be heard again by series, and those episodes.
 */
class ScheduleResponse(
    val episodes: List<Episode>,
    val dayToEpisodesMap: Map<Int, List<Episode>>,
    val seriesToCatchupMap: Map<String, List<Episode>>,
    val catchup: List<Episode>
)

/**
 * The station's schedule feed: a weekly timetable in JSON, {"shows": [{"id", "seriesId", "title",
 * "description", "squareImage", "widescreenImage", "catchupUrl", "days": [1..7, Monday first],
 * "start": "HH:mm", "end": "HH:mm"}]}, laid out from yesterday to six days ahead: a seven day schedule
 * (more than eight days would make it a fourteen day one).
 */
class ScheduleFeed(feedParams: FeedConfig) : Feed<ScheduleResponse>(feedParams) {

    private class Timetable(val shows: List<Show>? = null)

    private class Show(
        val id: String? = null,
        val seriesId: String? = null,
        val title: String? = null,
        val description: String? = null,
        val squareImage: String? = null,
        val widescreenImage: String? = null,
        val catchupUrl: String? = null,
        val days: List<Int>? = null,
        val start: String? = null,
        val end: String? = null
    )

    override fun onParseData(providerResult: ProviderResult, handlerResult: HandlerResult<ScheduleResponse>) =
        handlerResult.apply {
            val timetable = Gson().fromJson(providerResult.inputStream.reader(), Timetable::class.java)
            /**
             * A body without a shows list gives an empty schedule rather than an error.
             */
            data = layOut(timetable.shows.orEmpty())
        }

    private fun layOut(shows: List<Show>): ScheduleResponse {
        val episodes = ArrayList<Episode>()
        for (offset in -1..6) {
            val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }
            // Calendar counts Sunday as 1; the timetable counts Monday as 1
            val weekday = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1
            for (show in shows) {
                // A show without a days list, or not listed for this weekday, adds nothing for the
                // day.
                if (show.days?.contains(weekday) != true) continue
                // A missing or unreadable start or end time drops only that show on that day.
                val start = at(day, show.start) ?: continue
                var end = at(day, show.end) ?: continue
                // An end at or before the start runs past midnight, so 22:00 to 02:00 ends at
                // 02:00 the next day, and equal times make a 24-hour airing.
                if (end <= start) end += DAY_MS
                episodes.add(
                    Episode(
                        "${show.id}-${day.get(Calendar.YEAR)}-${day.get(Calendar.DAY_OF_YEAR)}", show.seriesId, show.title,
                        show.description, show.squareImage, show.widescreenImage, start, end,
                        day.get(Calendar.DAY_OF_YEAR), show.catchupUrl
                    )
                )
            }
        }
        episodes.sortBy { it.startTimeMs }
        // Catch-up holds only airings that had already ended at parse time and have a url; those
        // without a series id are kept here but left out of the series map.
        val catchup = episodes.filter { it.isInPast() && it.catchupUrl != null }
        return ScheduleResponse(
            episodes,
            episodes.groupBy { it.dayOfTheYear },
            catchup.filter { it.seriesId != null }.groupBy { it.seriesId!! },
            catchup
        )
    }

    private fun at(day: Calendar, time: String?): Long? {
        // The time needs exactly two numeric parts: "6:30" gives 6 and 30, while "6:30:00" or
        // "noon" gives null.
        val (hours, minutes) = time?.split(":")?.mapNotNull { it.toIntOrNull() }?.takeIf { it.size == 2 } ?: return null
        // Works on a clone so the day shared by the loop across all shows keeps its own time of
        // day.
        return (day.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, hours)
            set(Calendar.MINUTE, minutes)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }

    private companion object {
        /**
         * 86,400,000 ms, which is one day.
         */
        const val DAY_MS = 24 * 60 * 60 * 1000L
    }
}
