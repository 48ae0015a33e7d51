package com.fenletix.android.support

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

val TIMEZONE_UTC: TimeZone = TimeZone.getTimeZone("UTC")

/**
 * Format the date to a string in ISO 8601 Z format in given time zone.
 *
 * @param dateFormat Specified ISO 8601 format
 * @param timezone UTC or local timezone?
 * @return Formatted date
 * @see [SimpleDateFormat.format]
 */
fun Date.format(dateFormat: String, timezone: TimeZone): String {
    // A new formatter is built on each call because SimpleDateFormat is not thread-safe; Locale.US
    // keeps the digits ASCII. For example, "2020-01-02T03:04:05.0+0000" becomes
    // "2020-01-02T03:04:05Z".
    val result = SimpleDateFormat(dateFormat, Locale.US).apply { timeZone = timezone }
        .format(this)
        .replace(Pattern.compile("""^(.*)\.0(Z)?$""").toRegex(), "$1$2") // remove trailing .0
        .replace(Pattern.compile("""^(.*)([+\-])(\d{2})(\d{2})$""").toRegex(), "$1$2$3:$4") // add timezone colon
        .replace(Pattern.compile("""\+00:00$""").toRegex(), "Z") // replace +00:00 for Z
    return result
}

/**
 * Parse the string in ISO 8601 date-time format into valid date.
 *
 * @param patterns List of specified ISO 8601 formats ordered by priority
 * @return Parsed date
 * @throws [ParseException] if the input does not match the specified formats
 * @see [SimpleDateFormat]
 */
@Throws(ParseException::class)
fun String.toDate(vararg patterns: String): Date {
    // This undoes what format() adds, because SimpleDateFormat's Z pattern expects "+hhmm" and
    // does not accept "Z" or "+hh:mm". For example, "...05+01:30" becomes "...05+0130", and
    // "...05Z" becomes "...05+0000".
    val dateString = replace(Pattern.compile("""([+-])(\d{2}):(\d{2})$""").toRegex(), "$1$2$3") // remove timezone colon
        .replace(Pattern.compile("""Z$""").toRegex(), "+0000") // replace Z for +0000
    val parsers = patterns.map { pattern -> SimpleDateFormat(pattern, Locale.US) }
    // Patterns are tried in the order given, and the first one that parses wins; once a date is
    // found, the later parsers are skipped. With no patterns at all, the result is always a
    // ParseException.
    return parsers.fold(null) { date: Date?, parser: SimpleDateFormat ->
        if (date != null)
            date
        else
            try {
                parser.parse(dateString)
            } catch (ignored: ParseException) {
                null
            }
    } ?: throw ParseException("Cannot parse timestamp $this!", 0)
}

/**
 * Format the date to a string in ISO 8601 in the given time zone (UTC by default) without Z.
 *
 * @param timezone Time zone to format the date in
 * @return Formatted date
 * @see Date.format
 */
fun Date.toIsoLocalDateTimeString(timezone: TimeZone = TIMEZONE_UTC): String =
    format("yyyy-MM-dd'T'HH:mm:ss.SSS", timezone)
