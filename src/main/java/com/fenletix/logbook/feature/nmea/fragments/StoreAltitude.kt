/*
 * Stores altitude in the fragment's data map under the write lock, replacing any earlier entry for
 * the same listener priority and source.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.units.smallDistanceUnit
import kotlin.concurrent.write

fun NmeaDataFragment.storeAltitude(listener: NmeaDataFragment.Listener, source: DataSource, altitude: Double) =
        dataLock.write {
            // The unit is looked up on each store, so a later change of setting shows on the next
            // reading.
            data["ALT/${listener.prio}/${source}"] = Triple(altitude, smallDistanceUnit(applicationContext),
                    System.currentTimeMillis())
        }
