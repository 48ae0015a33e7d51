/*
 * Stores an integer input as VAR shifted down by 180 (0 becomes -180.0, 180 becomes 0.0), then
 * recomputes.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.Sensor

class Apparent2TrueVarAction(
		private val fragment: NmeaCalcFragment,
		private val calc: Pair<Sensor, Sensor>
) {

	suspend operator fun invoke(value: Int) {
		fragment.setData(Sensor.VAR, (value - 180).toDouble())
		fragment.updateApparent2True(calc)
	}
}
