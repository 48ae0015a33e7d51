/*
 * Stores an integer input as AWS in tenths (57 becomes 5.7), then calls updateApparent2True with
 * the calc pair.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.Sensor

class Apparent2TrueAwsAction(
		private val fragment: NmeaCalcFragment,
		private val calc: Pair<Sensor, Sensor>
) {

	suspend operator fun invoke(value: Int) {
		fragment.setData(Sensor.AWS, (value / 10.0))
		fragment.updateApparent2True(calc)
	}

}
