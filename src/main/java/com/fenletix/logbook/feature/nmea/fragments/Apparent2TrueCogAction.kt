/*
 * Stores an integer input as COG_TRUE without scaling (90 becomes 90.0), then calls
 * updateApparent2True with calc.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.Sensor

class Apparent2TrueCogAction(private val fragment: NmeaCalcFragment, private val calc: Pair<Sensor, Sensor>
) {

	suspend operator fun invoke(value: Int) {
		fragment.setData(Sensor.COG_TRUE, value.toDouble())
		fragment.updateApparent2True(calc)
	}

}
