/*
 * Stores the integer minus 180 as the VAR reading, so 90 becomes -90.0, then recomputes the pair.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.Sensor

suspend fun NmeaCalcFragment.angle2DirectionVar(calc: Pair<Sensor, Sensor>, value: Int) {
    setData(Sensor.VAR, (value - 180).toDouble())
    updateAngle2Direction(calc)
}
