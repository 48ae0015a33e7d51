package com.fenletix.android.sensors.api

import com.fenletix.android.sensors.data.DataSource

/**
 * Receives humidity readings; each quantity has its own callback so sources may report only some
 * of them.
 */
interface HumidityListener : HardwareSensor {

    /** Raw sensor data, absolute humidity (g/m3). */
    suspend fun onAbsoluteHumidityChange(value: Double, source: DataSource)

    /** Raw sensor data, relative humidity (percentage 0 - 100%). */
    suspend fun onRelativeHumidityChange(value: Double, source: DataSource)

    /** Raw sensor data, dew point in degrees Celsius. */
    suspend fun onDewPointChange(value: Double, source: DataSource)

}
