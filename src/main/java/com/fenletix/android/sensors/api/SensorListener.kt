/*
 * Suspending callback that delivers a sensor's array of double values, the sensor and the source.
 */
package com.fenletix.android.sensors.api

import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.Sensor

interface SensorListener {
	suspend fun onSensorChanged(sensor: Sensor, values: DoubleArray, source: DataSource)
}
