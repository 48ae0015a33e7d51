/*
 * Defines formatting styles, each combining a flag for showing units, a flag for allowing an N/A
 * value, and a factory that builds a DateFormat for a given Locale. Callers pick a constant and
 * call dateFormatGetter to get a formatter for their locale.
 */
package com.fenletix.android.support

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Various decorations with additional boolean to show whether it shows [units], whether
 * it can return `N/A` value ([naValue]) and a [dateFormatGetter] to provide a date format for a given [Locale].
 */
enum class Decoration(
    val units: Boolean,
    val naValue: Boolean,
    val dateFormatGetter: (Locale) -> DateFormat
) {
    /**
     * Produces a timestamp with milliseconds and zone offset, fixed to UTC so the output does not
     * depend on the device time zone; PLAIN_NA differs only in allowing N/A.
     */
    PLAIN(
            units = false,
            naValue = false,
            dateFormatGetter = {
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", it).apply { timeZone = TimeZone.getTimeZone("UTC") }
            }
    ),
    PLAIN_NA(
            units = false,
            naValue = true,
            dateFormatGetter = {
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", it).apply { timeZone = TimeZone.getTimeZone("UTC") }
            }
    ),
    /**
     * Uses the same pattern as PLAIN but sets no time zone, so the formatter uses the JVM default
     * time zone.
     */
    UNITS(
            units = true,
            naValue = false,
            dateFormatGetter = { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", it) }
    ),
    UNITS_NA(
            units = true,
            naValue = true,
            dateFormatGetter = { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", it) }
    ),
    /**
     * The TIME and DATE constants ignore the Locale argument and use the default locale's styles.
     */
    TIME(
            units = false,
            naValue = false,
            dateFormatGetter = { DateFormat.getTimeInstance() }
    ),
    TIME_SHORT(
            units = false,
            naValue = false,
            dateFormatGetter = { DateFormat.getTimeInstance(DateFormat.SHORT) }
    ),
    DATE(units = false,
            naValue = false,
            dateFormatGetter = { DateFormat.getDateInstance() }
    ),
    DATE_TIME(units = false,
            naValue = false,
            dateFormatGetter = { DateFormat.getDateTimeInstance() }
    ),
    /**
     * Formats the date in DEFAULT style and the time in SHORT style.
     */
    DATE_TIME_SHORT(units = false,
            naValue = false,
            dateFormatGetter = { DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.SHORT) }
    )
}
