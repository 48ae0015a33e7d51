/*
 * Stores an integer input as SOG in tenths (123 becomes 12.3), then calls updateApparent2True with
 * calc.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.Sensor

class Apparent2TrueSogAction(private val fragment: NmeaCalcFragment, private val calc: Pair<Sensor, Sensor>) {

	suspend operator fun invoke(value: Int) {
		fragment.setData(Sensor.SOG, value / 10.0)
		fragment.updateApparent2True(calc)
	}
}
