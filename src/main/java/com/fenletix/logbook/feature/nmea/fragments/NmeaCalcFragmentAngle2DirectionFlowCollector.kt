/*
 * Turns each emitted batch of sensor readings into a map keyed by sensor and source, building it
 * under the fragment's calculation read lock, and passes that map downstream.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.Sensor

import kotlinx.coroutines.flow.FlowCollector
import kotlin.concurrent.read

class NmeaCalcFragmentAngle2DirectionFlowCollector(
    private val downstream: FlowCollector<Map<String, Triple<Sensor, Any?, DataSource>>>,
    private val fragment: NmeaCalcFragment
) : FlowCollector<Collection<Triple<Sensor, Any?, DataSource>>> {
    override suspend fun emit(value: Collection<Triple<Sensor, Any?, DataSource>>) {
        val map = fragment.calculationFlowLock.read {
            // A later entry in the batch with the same key replaces an earlier one, while one
            // sensor reported by two sources keeps two entries.
            value.associateBy { "${it.first}/${it.third}" }
        }
        downstream.emit(map)
    }
}
