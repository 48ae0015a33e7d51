/*
 * Records absolute humidity in the fragment's data map under the write lock, keyed by listener
 * priority and source, with a null unit and the current time.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.DataSource
import kotlin.concurrent.write

fun NmeaDataFragment.storeAbsoluteHumidity(listener: NmeaDataFragment.Listener, source: DataSource, absoluteHumidity: Double) =
        dataLock.write {
            data["HMD (A)/${listener.prio}/${source}"] = Triple(absoluteHumidity, null, System.currentTimeMillis())
        }
