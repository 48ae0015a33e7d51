/*
 * Stores the integer unchanged as true course over ground, then recomputes the given sensor pair.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.Sensor

suspend fun NmeaCalcFragment.angle2DirectionCogTrue(calc: Pair<Sensor, Sensor>, value: Int) {
    setData(Sensor.COG_TRUE, value.toDouble())
    updateAngle2Direction(calc)
}
