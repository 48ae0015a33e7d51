package com.fenletix.android.sensors.nmea

import com.fenletix.android.sensors.api.PressureListener
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.Sensor

/**
 * Adapts pressure callbacks to the shared contribute function as BAR readings; accuracy changes are
 * ignored.
 */
class NmeaPressureListener(
	private val contribute: suspend (Sensor, DoubleArray, DataSource) -> Unit) : PressureListener {

	/**
	 * The pressure is wrapped in a one-element array, the shape contribute takes for every sensor.
	 */
	override suspend fun onPressureChanged(pressure: Double, source: DataSource) = contribute(Sensor.BAR, doubleArrayOf(pressure), source)

	override suspend fun onAccuracyChanged(sensor: android.hardware.Sensor, accuracy: Int) {
	}
}
