package com.fenletix.android.sensors.nmea

import com.fenletix.android.sensors.api.TemperatureListener
import com.fenletix.android.sensors.api.TemperatureReference
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.Sensor

/**
 * Adapts temperature callbacks to the shared contribute function: air as AIR, water as SST
 * readings; accuracy changes are ignored.
 */
class NmeaTemperatureListener(
	private val contribute: suspend (Sensor, DoubleArray, DataSource) -> Unit) : TemperatureListener {

	/**
	 * Every reference other than AIR is contributed as SST, so a new reference type would land
	 * there too.
	 */
	override suspend fun onTemperatureChanged(temperature: Double, reference: TemperatureReference, source: DataSource) =
			contribute(if (reference == TemperatureReference.AIR) Sensor.AIR else Sensor.SST, doubleArrayOf(temperature), source)

	override suspend fun onAccuracyChanged(sensor: android.hardware.Sensor, accuracy: Int) {
	}
}
