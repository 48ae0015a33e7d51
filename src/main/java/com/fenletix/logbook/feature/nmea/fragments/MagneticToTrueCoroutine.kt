/*
 * Stores a variation shifted down by 180 as VAR, then recalculates the magnetic-to-true conversion
 * for the given sensor pair.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.Sensor
import kotlin.Pair

class MagneticToTrueCoroutine(
    private val fragment: NmeaCalcFragment,
    private val calc: Pair<Sensor, Sensor>
) {
    suspend operator fun invoke(variation: Int) {
        // For example, 190 is stored as 10.0 and 0 as -180.0.
        fragment.setData(Sensor.VAR, variation - 180.0)
        fragment.updateMagnetic2True(calc)
    }
}
