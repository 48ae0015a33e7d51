/*
 * Files a heading reading into the shared data map under one of four keys chosen from the heading
 * kind and reference, always in degrees. Each key also carries the listener priority and source,
 * so one entry per combination is kept and overwritten.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.api.Heading
import com.fenletix.android.sensors.api.Reference
import com.fenletix.android.sensors.data.DataSource
import kotlin.concurrent.write

fun NmeaDataFragment.storeHeading(to: Heading, reference: Reference, listener: NmeaDataFragment.Listener, source: DataSource,
                                  heading: Double) {
    // Time is read before the lock is taken, so it marks the call rather than the moment the lock
    // was granted.
    val time = System.currentTimeMillis()
    dataLock.write {
        // The second heading kind is stored with the "(M)" (magnetic) suffix; the reference picks COG or COW
        when (to.ordinal) {
            // Ordinals beyond 0 and 1, for either argument, fall through and store nothing.
            0 -> when (reference.ordinal) {
                0 -> data["COG/${listener.prio}/${source}"] = Triple(heading, "\u00b0", time)
                1 -> data["COW/${listener.prio}/${source}"] = Triple(heading, "\u00b0", time)
                else -> {}
            }
            1 -> when (reference.ordinal) {
                0 -> data["COG (M)/${listener.prio}/${source}"] = Triple(heading, "\u00b0", time)
                1 -> data["COW (M)/${listener.prio}/${source}"] = Triple(heading, "\u00b0", time)
                else -> {}
            }
            else -> {}
        }
    }
}
