/*
 * Stores the reading minus 180 under from, then reruns updateApparent2True for calc.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.Sensor

internal suspend fun NmeaCalcFragment.apparent2TrueFromAwa(from: Sensor, calc: Pair<Sensor, Sensor>, value: Int) {
    setData(from, (value - 180.0))
    updateApparent2True(calc)
}
