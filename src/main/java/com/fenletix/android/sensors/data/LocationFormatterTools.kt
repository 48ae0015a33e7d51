/*
 * Renders a nullable LatLng as latitude and longitude text in the coordinate format held in
 * preferences. format reads that format once and calls location for each axis. location throws
 * IllegalArgumentException for an out-of-range value, and format catches it the same way as a null
 * LatLng, replacing that axis with the not-available text or an empty part. The remaining parts
 * are joined with ", ".
 */
package com.fenletix.android.sensors.data

import android.content.Context

import com.fenletix.android.support.Decoration

import java.text.DecimalFormat

import kotlin.math.abs
import kotlin.math.floor

@Suppress("NOTHING_TO_INLINE")
inline fun LatLng?.format(context: Context): String =
        Decoration.PLAIN_NA.naValue.let { naValue ->
            SensorPreferences.LocationFormat[context].let { format ->
                sequenceOf(
                        try {
                            (this?.latitude ?: throw IllegalArgumentException("NULL value")).location(Coordinates.LATITUDE, format)
                        } catch (error: IllegalArgumentException) {
                            // With naValue false the axis becomes empty and the filter below drops
                            // it, so a LatLng missing both axes yields an empty string.
                            if (naValue) context.getString(format.latitudeNaId) else ""
                        },
                        try {
                            (this?.longitude ?: throw IllegalArgumentException("NULL value")).location(Coordinates.LONGITUDE, format)
                        } catch (error: IllegalArgumentException) {
                            if (naValue) context.getString(format.longitudeNaId) else ""
                        })
                        .filter { it.isNotEmpty() }
                        .joinToString(", ")
            }
        }

@Suppress("NOTHING_TO_INLINE")
inline fun Double.location(mode: Coordinates, format: CoordinatesFormat): String {
    val range = when (mode) {
        Coordinates.LATITUDE -> -90L.toDouble()..90L.toDouble()
        Coordinates.LONGITUDE -> -180L.toDouble()..180L.toDouble()
    }

    // Latitude must lie within -90..90 and longitude within -180..180, ends included; NaN or
    // infinity also fails here with IllegalArgumentException.
    require(!isInfinite() && !isNaN() && toDouble() in range) { "coordinate[$mode]=$this" }

    val minus = this < 0L.toDouble()
    return buildString(18) {
        append(when (mode) {
            Coordinates.LATITUDE -> arrayOf("N", "S")
            Coordinates.LONGITUDE -> arrayOf("E", "W")
        }[if (minus) 1 else 0])
        // this@location is the Double being formatted, because plain this is the StringBuilder
        // here. Below 100 degrees a space follows the hemisphere letter, so 12.5 latitude gives "N
        // 12" while -123 longitude gives "W123".
        val degrees = abs(this@location).let { if (it < 100L.toDouble()) append(' ').run { it } else it }
        append(DecimalFormat("###").format(floor(degrees)))
        append('°')
        (degrees - floor(degrees)).let { fraction ->
            append(when (format) {
                // For 12.5 the fraction 0.5 is 30 minutes: DEG_MIN prints "30.0000'", while
                // DEG_MIN_SEC prints "30'" and then (30 − 30) × 60 seconds as "00.0000".
                CoordinatesFormat.DEG_MIN_SEC -> DecimalFormat("00")
                CoordinatesFormat.DEG_MIN -> DecimalFormat("00.0000")
            }.format(when (format) {
                CoordinatesFormat.DEG_MIN_SEC -> floor(fraction * 60L.toDouble())
                CoordinatesFormat.DEG_MIN -> fraction * 60L.toDouble()
            }))
            append('\'')
            if (format == CoordinatesFormat.DEG_MIN_SEC) {
                append(DecimalFormat("00.0000").format((fraction * 60L.toDouble() - floor(fraction * 60L.toDouble())) * 60L.toDouble()))
                append('"')
            }
        }
    }
}
