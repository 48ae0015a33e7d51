/*
 * Runs the calculation registered for a sensor pair on the main thread.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.Sensor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NmeaCalcFragment.updateCalculations(calc: Pair<Sensor, Sensor>) {
	withContext(Dispatchers.Main) {
		// Stops the previous job before clearing; an unmatched pair leaves the layout empty.
		calculationJob?.cancel()
		calculationJob = null

		// Reset layout
		binding?.formula?.removeAllViews()

		// Start calculation
		calculations.firstOrNull { it.first == calc }?.second?.let { calculationFun -> calculationFun(calc) }
	}
}
