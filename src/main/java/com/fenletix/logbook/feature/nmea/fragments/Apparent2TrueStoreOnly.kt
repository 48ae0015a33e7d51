/*
 * Stores the reading as a Double under from without rerunning any calculation.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.Sensor

internal fun NmeaCalcFragment.apparent2TrueStoreOnly(from: Sensor, value: Int) {
    setData(from, value.toDouble())
}
