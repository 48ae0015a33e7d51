/*
 * Stores the reading under Sensor.AWD_TRUE, then reruns updateApparent2True for the calc pair.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.Sensor

internal suspend fun NmeaCalcFragment.apparent2TrueFromAwdTrue(calc: Pair<Sensor, Sensor>, value: Int) {
    setData(Sensor.AWD_TRUE, value)
    updateApparent2True(calc)
}
