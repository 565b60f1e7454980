/*
 * Holds one social post as mapped by Gson from feed JSON. It also renders how long ago a time
 * string was, as a single compact unit with a localized abbreviation.
 */
package com.renvolia.templateapp.core.social

import com.google.gson.annotations.SerializedName
import com.renvolia.templateapp.core.languages.Languages
import dates.toDate
import java.io.Serializable
import java.util.Calendar
import java.util.Date
import kotlin.math.max

class SocialItem {

    var id: String? = null
    var type: SocialType? = null
    var fromName: String? = null
    var fromAccount: String? = null
    var publishTime: String? = null
    var caption: String? = null
    var text: String? = null
    var linkUrl: String? = null
    var imageUrl: String? = null
    var thumbnailUrl: String? = null

    /**
     * Reports only the largest whole unit. For example, 90,000,000 ms gives 90,000 s, then 1,500
     * min, then 25 hr, then 1 day, so the result is "1" plus the day abbreviation. A negative
     * difference is clamped to 0 and gives "0" seconds.
     */
    fun getDifferenceString(calendarFrom: Calendar, calendarTo: Calendar, strings: Languages.Language.Strings): String {
        val ms = max(0L, calendarTo.timeInMillis - calendarFrom.timeInMillis)
        val sec = ms / 1000
        val min = sec / 60
        val hr = min / 60
        val day = hr / 24
        return when {
            day > 0 -> "$day${strings.time_abbrev_day}"
            hr > 0 -> "$hr${strings.time_abbrev_hour}"
            min > 0 -> "$min${strings.time_abbrev_minute}"
            else -> "$sec${strings.time_abbrev_second}"
        }
    }

    fun getTimeFromNow(dateString: String, strings: Languages.Language.Strings): String {
        // An unparseable string falls back to the current time, so the result is zero or a few
        // seconds.
        val date = dateString.toDate() ?: Date()
        val calendarFrom = Calendar.getInstance()
        calendarFrom.time = date
        val calendarTo = Calendar.getInstance()
        return getDifferenceString(calendarFrom, calendarTo, strings)
    }

    /**
     * The SerializedName values map lowercase JSON strings to these constants.
     */
    enum class SocialType : Serializable {
        @SerializedName("facebook")
        FACEBOOK,
        @SerializedName("twitter")
        TWITTER,
        @SerializedName("instagram")
        INSTAGRAM
    }

}
