/*
 * Parses feed date text by trying each pattern in turn, and formats dates back into day or time
 * strings, in the device's locale by default.
 */
package dates

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Order matters: parse need not consume the whole text, so the date-only pattern comes last or a
 * timestamp would lose its time.
 */
private val DATE_FORMATS = listOf(
    "EEE, d MMM yyyy HH:mm:ss Z",
    "EEE, d MMM yyyy HH:mm:ss zzz",
    "d MMM yyyy HH:mm:ss Z",
    "yyyy-MM-dd'T'HH:mm:ssXXX",
    "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
    "yyyy-MM-dd'T'HH:mm:ss'Z'",
    "yyyy-MM-dd'T'HH:mm:ss",
    "yyyy-MM-dd HH:mm:ss",
    "yyyy-MM-dd"
)

/**
 * The date this string holds, in the forms feeds write dates (RFC 822 as in RSS, ISO 8601 as in
 * Atom and JSON); null when it is none of them.
 */
fun String.toDate(): Date? {
    val text = trim()
    for (pattern in DATE_FORMATS) {
        // A new format is made for each pattern, with Locale.US so English day and month names
        // parse, and UTC is set only for the literal Z.
        val format = SimpleDateFormat(pattern, Locale.US)
        if (pattern.endsWith("'Z'")) format.timeZone = TimeZone.getTimeZone("UTC")
        try {
            return format.parse(text) ?: continue
        } catch (e: ParseException) {
            // try the next form
        }
    }
    return null
}

fun Date.toDateAsString(locale: Locale = Locale.getDefault(), format: String = "d MMM yyyy"): String =
    SimpleDateFormat(format, locale).format(this)

fun Date.toTimeAsString(format: String = "HH:mm"): String = SimpleDateFormat(format, Locale.getDefault()).format(this)
