/*
 * Stores the reading as a Double under from, then reruns updateApparent2True for calc.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.Sensor

internal suspend fun NmeaCalcFragment.apparent2TrueFromValue(from: Sensor, calc: Pair<Sensor, Sensor>, value: Int) {
    setData(from, value.toDouble())
    updateApparent2True(calc)
}
