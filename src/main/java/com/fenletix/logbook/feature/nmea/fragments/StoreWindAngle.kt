/*
 * Stores a true or apparent wind angle in degrees in the shared data map, keyed by TWA or AWA plus
 * priority and source.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.api.Wind
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.logbook.feature.nmea.fragments.NmeaDataFragment.Listener
import kotlin.concurrent.write

private val NmeaDataFragment.storeWindAngle: (Wind, Listener, DataSource, Double) -> Unit
    get() = { wind, listener, source, angle ->
        val time = System.currentTimeMillis()
        dataLock.write {
            when (wind) {
                Wind.True -> data["TWA/${listener.prio}/$source"] = Triple(angle, "°", time)
                Wind.Apparent -> data["AWA/${listener.prio}/$source"] = Triple(angle, "°", time)
            }
        }
    }
