/*
 * Turns humidity callbacks into calls to the shared contribute function, tagging each reading with
 * its Sensor kind, wrapping the single value in a one-element array and passing the caller's
 * DataSource through.
 */
package com.fenletix.android.sensors.nmea

import com.fenletix.android.sensors.api.HumidityListener
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.Sensor

class NmeaHumidityListener(
	private val contribute: suspend (Sensor, DoubleArray, DataSource) -> Unit) : HumidityListener {

	override suspend fun onDewPointChange(value: Double, source: DataSource) = contribute(Sensor.DP, doubleArrayOf(value), source)

	override suspend fun onRelativeHumidityChange(value: Double, source: DataSource) = contribute(Sensor.RH, doubleArrayOf(value), source)

	override suspend fun onAbsoluteHumidityChange(value: Double, source: DataSource) = contribute(Sensor.AH, doubleArrayOf(value), source)

	/**
	 * Accuracy changes are dropped; only readings reach contribute.
	 */
	override suspend fun onAccuracyChanged(sensor: android.hardware.Sensor, accuracy: Int) {
	}
}
