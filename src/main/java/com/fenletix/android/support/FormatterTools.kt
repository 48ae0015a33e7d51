/*
 * Turns dates, byte counts and numbers into display text. Dates get a fixed-offset zone and a
 * regex cleanup, sizes step through a unit array by dividing by 1024, and numbers map null, NaN
 * and infinity to fallback text.
 */
package com.fenletix.android.support

import java.text.DateFormat
import java.text.DecimalFormat
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.floor

val KI_UNITS = arrayOf("B", "kB", "MB", "GB", "TB", "PB")

val UNITS = arrayOf("", "k", "M", "G", "T", "P")

@Suppress("NOTHING_TO_INLINE")
inline fun format(date: Date, timezoneOffsetMinutes: Int): String {
    val sdf = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
    // Example of the else branch: an offset of -330 gives -19800000 ms and the ID "GMT-05:30" (330
    // / 60 = 5, 330 % 60 = 30).
    sdf.timeZone = when (Decoration.DATE_TIME_SHORT) {
        Decoration.PLAIN -> TimeZone.getTimeZone("UTC")
        else -> SimpleTimeZone(
            timezoneOffsetMinutes * 60 * 1000,
            "GMT%s%02d:%02d".format(
                if (timezoneOffsetMinutes >= 0) '+' else '-',
                floor(abs(timezoneOffsetMinutes) / 60.0).toInt(),
                abs(timezoneOffsetMinutes) % 60))
    }
    val dateFormat: String? = sdf.format(date)
    // Drops a trailing ".0" before an optional Z, rewrites a +hhmm offset as +hh:mm, then shortens
    // +00:00 to Z.
    return dateFormat
        ?.replace("""^(.*)\.0(Z)?$""".toRegex(), """$1$2""")
        ?.replace("""^(.*)([+\-])(\d{2})(\d{2})$""".toRegex(), """$1$2$3:$4""")
        ?.replace("""\+00:00$""".toRegex(), "Z")
        ?: ""
}

@Suppress("NOTHING_TO_INLINE")
inline fun formatBytes(size: Long): String {
    var value = size.toDouble()
    var i = 0
    // Divides only while above 1024, so exactly 1024 stays "1024.0" and 1536 becomes "1.5k"; the
    // loop stops at "P".
    while (value > 1024 && i + 1 < UNITS.size) {
        value /= 1024
        i++
    }
    return "%1\$.1f%2\$s".format(value, UNITS[i])
}

@Suppress("NOTHING_TO_INLINE")
inline fun formatKI(size: Long): String {
    var value = size.toDouble()
    var i = 0
    // Stops at the last unit, so sizes past peta keep growing in "PB".
    while (i + 1 < KI_UNITS.size && value > 1024) {
        value /= 1024
        i++
    }
    // Whole bytes print without decimals: 900 gives "900B", while 2048 gives "2.0kB".
    return String.format(Locale.getDefault(), if (i == 0) "%.0f%s" else "%.1f%s", value, KI_UNITS[i])
}

@Suppress("NOTHING_TO_INLINE")
inline fun Number?.format(pattern: String, unit: String?, isNotANumber: String?): String? {
    val number = if (this != null && !toDouble().isInfinite() && !toDouble().isNaN()) this else null

    // Order matters: an infinite value with a non-null isNotANumber returns that text, so "∞"
    // appears only when isNotANumber is null; null or NaN with no fallback ends as "".
    return when {
        number == null && isNotANumber is String -> isNotANumber
        this != null && toDouble().isInfinite() -> "∞${unit ?: ""}"
        else -> (number ?: isNotANumber)?.let { "${DecimalFormat(pattern).format(it) ?: it.toString()}${unit ?: ""}" } ?: ""
    }
}
