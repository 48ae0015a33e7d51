/*
 * Suspending callbacks for wind speed, angle and direction, each with a Wind value and source;
 * direction also carries a Heading.
 */
package com.fenletix.android.sensors.api

import com.fenletix.android.sensors.data.DataSource

interface WindListener {
	suspend fun onWindSpeedChanged(speed: Double, wind: Wind, source: DataSource)
	suspend fun onWindAngleChanged(angle: Double, wind: Wind, source: DataSource)
	suspend fun onWindDirectionChanged(direction: Double, heading: Heading, wind: Wind, source: DataSource)
}
