/*
 * Turns an upstream publisher flow into a flow of keyed sensor triples by collecting it through an
 * Angle2DirectionMapper.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.Sensor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.reactive.PublisherAsFlow

class Angle2DirectionMappedFlow(
		private val flow: PublisherAsFlow<Any?>,
		private val fragment: NmeaCalcFragment
) : Flow<Map<String, Triple<Sensor, Double, DataSource>>> {

	override suspend fun collect(collector: FlowCollector<Map<String, Triple<Sensor, Double, DataSource>>>) {
		// Each collect call starts a new upstream collection that emits into the given collector.
		flow.collect(Angle2DirectionMapper(collector, fragment))
	}

}
