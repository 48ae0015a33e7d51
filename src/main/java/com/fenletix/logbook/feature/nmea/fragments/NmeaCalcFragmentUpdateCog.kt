package com.fenletix.logbook.feature.nmea.fragments

import android.view.View

import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.Sensor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NmeaCalcFragment.updateCOG() {
	withContext(Dispatchers.Main) {
		// NMEA is listed before SENSOR as the source; with no COG, the rotations below are left as
		// they are.
		val cog = find(Sensor.COG_TRUE, DataSource.NMEA, DataSource.SENSOR)?.second

		// Rotate compass according to the current orientation
		if (isBowPinned) {
			// With the bow pinned, the boat stays upright and the compass turns the other way,
			// e.g. COG 90 gives a compass rotation of -90.
			cog?.let { binding?.compass?.rotation = -it.toFloat() }
			binding?.boat?.rotation = 0f
		} else {
			binding?.compass?.rotation = 0f
			cog?.let { binding?.boat?.rotation = it.toFloat() }
		}

		// Show boat image only when COG is present
		binding?.boat?.visibility = if (cog != null) View.VISIBLE else View.GONE
	}
}
