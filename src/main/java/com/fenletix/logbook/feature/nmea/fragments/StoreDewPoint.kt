/*
 * Stores dew point under the write lock with the current temperature unit and time, keeping one
 * latest entry per listener priority and source.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.units.temperatureUnit
import kotlin.concurrent.write

fun NmeaDataFragment.storeDewPoint(listener: NmeaDataFragment.Listener, source: DataSource, dewPoint: Double) =
        dataLock.write {
            data["DP/${listener.prio}/${source}"] = Triple(dewPoint, temperatureUnit(applicationContext),
                    System.currentTimeMillis())
        }
