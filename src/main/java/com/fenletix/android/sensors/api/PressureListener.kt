/*
 * Suspending callback that delivers a pressure value with its data source.
 */
package com.fenletix.android.sensors.api

import com.fenletix.android.sensors.data.DataSource

interface PressureListener : HardwareSensor {
	suspend fun onPressureChanged(pressure: Double, source: DataSource)
}
