/*
 * Turns each emitted collection of sensor triples into a map keyed by sensor and data source,
 * built under the fragment's calculation read lock, then forwards it downstream.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.Sensor
import kotlin.Triple
import kotlin.concurrent.read
import kotlinx.coroutines.flow.FlowCollector

class DirectionAngleCollector<T>(
    private val downstream: FlowCollector<Map<String, Triple<Sensor, Double?, DataSource>>>,
    private val fragment: NmeaCalcFragment
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(
            fragment.calculationFlowLock.read {
                @Suppress("UNCHECKED_CAST")
                (value as Collection<Triple<Sensor, Double?, DataSource>>)
                    .associateBy { values -> "${values.first}/${values.third}" }
            }
        )
    }
}
