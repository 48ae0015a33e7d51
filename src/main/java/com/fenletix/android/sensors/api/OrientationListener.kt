package com.fenletix.android.sensors.api

/**
 * Receives filtered compass azimuth and pitch in degrees.
 */
interface OrientationListener : HardwareSensor {

    /** The event is fired when onboard compass sensor orientation has changed. */
    suspend fun onOrientationChanged(azimuth: Double, pitch: Double)
}
