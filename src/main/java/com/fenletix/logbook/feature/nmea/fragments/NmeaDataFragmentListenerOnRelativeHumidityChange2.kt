/*
 * Stores one relative humidity reading in the fragment's shared data map while holding the write
 * side of its data lock.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.DataSource
import kotlin.concurrent.write

private class NmeaDataFragmentListenerOnRelativeHumidityChange2(private val fragment: NmeaDataFragment,
                                                                private val listener: NmeaDataFragment.Listener,
                                                                private val dataSource: DataSource,
                                                                private val relativeHumidity: Double) {
    fun run() = fragment.dataLock.write {
        // The unit is the fixed "%" label, not a unit setting, and a new reading replaces the old
        // entry for the same priority and source.
        fragment.data["HMD (R)/${listener.prio}/$dataSource"] = Triple(relativeHumidity, "%", System.currentTimeMillis())
    }
}
