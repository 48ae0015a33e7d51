/*
 * Merges incoming readings into the fragment's data, then recomputes the pair only while
 * isTrackingSeekBar reads false.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.Sensor

suspend fun NmeaCalcFragment.angle2DirectionPut(
    calc: Pair<Sensor, Sensor>,
    data: Map<String, Triple<Sensor, Any?, DataSource>>
) {
    putData(data)
    if (!isTrackingSeekBar.get()) updateAngle2Direction(calc)
}
