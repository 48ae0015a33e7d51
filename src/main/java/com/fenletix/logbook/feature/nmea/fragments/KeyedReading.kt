/*
 * Turns a sensor, value and source triple into a one-entry mutable map keyed by sensor and source,
 * with the value widened to Double.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.Sensor

import io.reactivex.rxjava3.functions.Function

/** Wraps a single reading into a map keyed by "sensor/source". */
internal object KeyedReading : Function<Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any) = t.let {
        val (sensor: Sensor, value: Number, dataSource: DataSource) = it as Triple<Sensor, Number, DataSource>
        mutableMapOf<String, Triple<Sensor, Double, DataSource>>().apply {
            // The key joins the toString of sensor and source, and an Int 5 is stored as 5.0.
            put("$sensor/$dataSource", Triple(sensor, value.toDouble(), dataSource))
        }
    }
}
