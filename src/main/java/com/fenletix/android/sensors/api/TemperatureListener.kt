/*
 * Suspending callback that delivers a temperature with its TemperatureReference and data source.
 */
package com.fenletix.android.sensors.api

import com.fenletix.android.sensors.data.DataSource

interface TemperatureListener : HardwareSensor {
	suspend fun onTemperatureChanged(temperature: Double, reference: TemperatureReference, source: DataSource)
}
