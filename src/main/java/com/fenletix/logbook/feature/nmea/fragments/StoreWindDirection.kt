/*
 * Stores a wind direction in degrees in the shared data map under its write lock, choosing one of
 * four key prefixes from the heading and wind kind.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.api.Heading
import com.fenletix.android.sensors.api.Wind
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.logbook.feature.nmea.fragments.NmeaDataFragment.Listener
import kotlin.concurrent.write

private val NmeaDataFragment.storeWindDirection: (Heading, Wind, Listener, DataSource, Double) -> Unit
    get() = { heading, wind, listener, source, direction ->
        val time = System.currentTimeMillis()
        dataLock.write {
            // Magnetic keys add " (M)" to TWD or AWD, so geographic and magnetic readings with the
            // same priority and source stay separate.
            when (heading) {
                Heading.Geographic -> when (wind) {
                    Wind.True -> data["TWD/${listener.prio}/$source"] = Triple(direction, "°", time)
                    Wind.Apparent -> data["AWD/${listener.prio}/$source"] = Triple(direction, "°", time)
                }
                // For example, a magnetic true wind from priority 1 is stored under "TWD (M)/1/"
                // followed by the source.
                Heading.Magnetic -> when (wind) {
                    Wind.True -> data["TWD (M)/${listener.prio}/$source"] = Triple(direction, "°", time)
                    Wind.Apparent -> data["AWD (M)/${listener.prio}/$source"] = Triple(direction, "°", time)
                }
            }
        }
    }
