/*
 * Hands a keyed batch of sensor readings to the fragment, then may recompute with calc.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.Sensor

class Apparent2TrueMapAction(private val fragment: NmeaCalcFragment, private val calc: Pair<Sensor, Sensor>) {

	suspend operator fun invoke(map: Map<String, Triple<Sensor, Any?, DataSource>>) {
		fragment.putData(map)
		// The recompute is skipped while isTrackingSeekBar is set, so the batch is only stored.
		if (!fragment.isTrackingSeekBar.get()) fragment.updateApparent2True(calc)
	}
}
