/*
 * Stores a position as two degree entries, latitude and longitude, written in one locked block so
 * readers taking the lock see both updated together.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.LatLng
import kotlin.concurrent.write

fun NmeaDataFragment.storeLocation(listener: NmeaDataFragment.Listener, source: DataSource, location: LatLng, time: Long) =
        dataLock.write {
            // Both entries carry the caller's time, not the current clock.
            data["LAT/${listener.prio}/${source}"] = Triple(location.latitude, "\u00b0", time)
            data["LNG/${listener.prio}/${source}"] = Triple(location.longitude, "\u00b0", time)
        }
