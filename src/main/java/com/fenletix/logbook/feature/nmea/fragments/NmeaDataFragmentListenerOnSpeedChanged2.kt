/*
 * Stores one speed reading in the fragment's shared data map under the data lock's write side,
 * picking the SOG or SOW tag from the reference's position in its enum.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.api.Reference
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.units.speedUnit
import kotlin.concurrent.write

private class NmeaDataFragmentListenerOnSpeedChanged2(private val fragment: NmeaDataFragment,
                                                      private val reference: Reference,
                                                      private val listener: NmeaDataFragment.Listener,
                                                      private val dataSource: DataSource,
                                                      private val speed: Double) {
    fun run() {
        // Read before taking the lock, so time spent waiting for the lock does not shift the
        // stored time.
        val timestamp = System.currentTimeMillis()
        fragment.dataLock.write {
            // First reference is speed over ground, second speed over water
            when (reference.ordinal) {
                // Matching on ordinal ties the tags to the declaration order of Reference:
                // reordering that enum would swap SOG and SOW, and any later constant is dropped
                // without storing.
                0 -> { fragment.data["SOG/${listener.prio}/$dataSource"] =
                        Triple(speed, fragment.applicationContext.speedUnit(), timestamp) }
                1 -> { fragment.data["SOW/${listener.prio}/$dataSource"] =
                        Triple(speed, fragment.applicationContext.speedUnit(), timestamp) }
                else -> {
                }
            }
        }
    }
}
