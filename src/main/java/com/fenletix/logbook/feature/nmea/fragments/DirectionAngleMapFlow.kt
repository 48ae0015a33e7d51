/*
 * Adapts an upstream flow of sensor-triple collections into a flow of keyed maps by wrapping each
 * collector in a DirectionAngleCollector bound to the given fragment.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.Sensor
import kotlin.Triple
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DirectionAngleMapFlow(
    private val upstream: Flow<Collection<Triple<Sensor, Double?, DataSource>>>,
    private val fragment: NmeaCalcFragment
) : Flow<Map<String, Triple<Sensor, Double?, DataSource>>> {
    /**
     * Each collect call starts a fresh upstream collection, and nothing runs before it.
     */
    override suspend fun collect(collector: FlowCollector<Map<String, Triple<Sensor, Double?, DataSource>>>) = upstream
        .collect(DirectionAngleCollector(collector, fragment))
}
