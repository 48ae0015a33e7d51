/*
 * Stores a true or apparent wind speed in the shared data map under its write lock, keyed by TWS
 * or AWS plus priority and source.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.api.Wind
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.units.speedUnit
import com.fenletix.logbook.feature.nmea.fragments.NmeaDataFragment.Listener
import kotlin.concurrent.write

private val NmeaDataFragment.storeWindSpeed: (Wind, Listener, DataSource, Double) -> Unit
    get() = { wind, listener, source, speed ->
        val time = System.currentTimeMillis()
        dataLock.write {
            when (wind) {
                // The unit label is looked up on every call while the lock is held and is saved
                // with the value.
                Wind.True -> data["TWS/${listener.prio}/$source"] = Triple(speed, speedUnit(applicationContext), time)
                Wind.Apparent -> data["AWS/${listener.prio}/$source"] = Triple(speed,
                        speedUnit(applicationContext), time)
            }
        }
    }
