/*
 * An RxJava Function that takes a map of keyed readings, such as the one KeyedReading builds, and
 * returns its triples.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.Sensor

import io.reactivex.rxjava3.functions.Function

internal object KeyedReadingValues : Function<Map<String, Triple<Sensor, Double, DataSource>>, Collection<Triple<Sensor, Double, DataSource>>> {
    /**
     * The map holds one triple per key, so each sensor/source key gives one reading.
     */
    override fun apply(t: Map<String, Triple<Sensor, Double, DataSource>>) = t.values
}
