/*
 * Stores the integer minus 180 as the given sensor's reading, so 200 becomes 20.0 and 0 becomes
 * -180.0, then recomputes the pair.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.Sensor

suspend fun NmeaCalcFragment.angle2DirectionFromSensor(
    from: Sensor,
    calc: Pair<Sensor, Sensor>,
    value: Int
) {
    setData(from, (value - 180).toDouble())
    updateAngle2Direction(calc)
}
