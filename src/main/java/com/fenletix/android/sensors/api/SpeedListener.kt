/*
 * Suspending callback that delivers a speed with its Reference and data source.
 */
package com.fenletix.android.sensors.api

import com.fenletix.android.sensors.data.DataSource

interface SpeedListener {
	suspend fun onSpeedChanged(speed: Double, reference: Reference, source: DataSource)
}
