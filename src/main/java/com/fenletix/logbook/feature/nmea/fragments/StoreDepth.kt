/*
 * Stores depth under the write lock as value, current small-distance unit and time, overwriting
 * the entry for this listener priority and source.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.units.smallDistanceUnit
import kotlin.concurrent.write

fun NmeaDataFragment.storeDepth(listener: NmeaDataFragment.Listener, source: DataSource, depth: Double) =
        dataLock.write {
            data["DPT/${listener.prio}/${source}"] = Triple(depth, smallDistanceUnit(applicationContext),
                    System.currentTimeMillis())
        }
