/*
 * Stores one total log distance reading in the fragment's shared data map, holding the write side
 * of its data lock, with one entry per listener priority and data source.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.units.UnitPreferences.Distance
import com.fenletix.android.units.distanceUnit
import kotlin.concurrent.write

private class NmeaDataFragmentListenerOnTotalLogChanged2(private val fragment: NmeaDataFragment,
                                                         private val listener: NmeaDataFragment.Listener,
                                                         private val dataSource: DataSource,
                                                         private val log: Double) {
    fun run() = fragment.dataLock.write {
        // The unit comes from distanceUnit called with the Distance setting when the entry is
        // written, and a newer reading overwrites this key.
        fragment.data["LOG/${listener.prio}/$dataSource"] = Triple(log,
                fragment.applicationContext.distanceUnit(Distance),
                System.currentTimeMillis())
    }
}
