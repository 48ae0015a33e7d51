/*
 * Records a trip log distance in the shared data map under its write lock, with the distance unit
 * and current time.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.units.UnitPreferences
import com.fenletix.android.units.distanceUnit
import com.fenletix.logbook.feature.nmea.fragments.NmeaDataFragment.Listener
import kotlin.concurrent.write

private val NmeaDataFragment.storeTripLog: (Listener, DataSource, Double) -> Unit
    get() = { listener, source, log ->
        dataLock.write {
            // A later reading with the same priority and source overwrites this entry.
            data["LOG (TRP)/${listener.prio}/${source}"] = Triple(
                    log, distanceUnit(applicationContext, UnitPreferences.Distance),
                    System.currentTimeMillis()
            )
        }

    }
