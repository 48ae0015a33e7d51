/*
 * Stores one temperature reading in the fragment's shared data map under the data lock's write
 * side, tagging it as air or water from the reference's position in its enum, with one entry per
 * priority and source.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.api.TemperatureReference
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.units.temperatureUnit
import kotlin.concurrent.write

private class NmeaDataFragmentListenerOnTemperatureChanged2(private val fragment: NmeaDataFragment,
                                                            private val reference: TemperatureReference,
                                                            private val listener: NmeaDataFragment.Listener,
                                                            private val dataSource: DataSource,
                                                            private val temperature: Double) {
    fun run() {
        // Taken before acquiring the lock, so any wait for the lock is not counted in the stored
        // time.
        val timestamp = System.currentTimeMillis()
        fragment.dataLock.write {
            // First reference is air temperature, second water temperature
            when (reference.ordinal) {
                0 -> {
                    // Priority 0 and a source printing as X give "TMP (A)/0/X"; the unit is looked
                    // up when the entry is written.
                    fragment.data["TMP (A)/${listener.prio}/$dataSource"] =
                            Triple(temperature, fragment.applicationContext.temperatureUnit(), timestamp)
                }
                // Any ordinal above 1 reaches the empty else branch, so that reading is discarded.
                1 -> {
                    fragment.data["TMP (W)/${listener.prio}/$dataSource"] =
                            Triple(temperature, fragment.applicationContext.temperatureUnit(), timestamp)
                }
                else -> {
                }
            }
        }
    }
}
