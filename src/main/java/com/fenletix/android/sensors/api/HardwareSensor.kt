package com.fenletix.android.sensors.api

import android.hardware.Sensor

/**
 * Common accuracy callback shared by the hardware-backed listener interfaces.
 */
interface HardwareSensor {
    /** Event fired when sensor accuracy changes. */
    suspend fun onAccuracyChanged(sensor: Sensor, accuracy: Int)
}
