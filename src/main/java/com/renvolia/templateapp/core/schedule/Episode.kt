package com.renvolia.templateapp.core.schedule

/**
 * One airing of a show in the station's schedule; [dayOfTheYear] is the day it starts on.
 */
class Episode(
    val id: String?,
    val seriesId: String?,
    val episodeTitle: String?,
    val episodeDescription: String?,
    val squareImage: String?,
    val widescreenImage: String?,
    val startTimeMs: Long?,
    val endTimeMs: Long?,
    val dayOfTheYear: Int,
    val catchupUrl: String?
) {
    fun isInPast(): Boolean = (endTimeMs ?: Long.MAX_VALUE) <= System.currentTimeMillis()
}
