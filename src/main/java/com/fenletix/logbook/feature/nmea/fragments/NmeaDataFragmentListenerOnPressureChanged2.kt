/*
 * Stores one barometric pressure reading in the fragment's shared data map, holding the write side
 * of its data lock so the store runs exclusively against any other user of that lock.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.units.pressureUnit
import kotlin.concurrent.write

private class NmeaDataFragmentListenerOnPressureChanged2(private val fragment: NmeaDataFragment,
                                                         private val listener: NmeaDataFragment.Listener,
                                                         private val dataSource: DataSource,
                                                         private val pressure: Double) {
    fun run() = fragment.dataLock.write {
        // With priority 1 and a source printing as X the key is "BAR/1/X", so a later reading from
        // the same priority and source overwrites this entry; the unit is looked up when the entry
        // is written.
        fragment.data["BAR/${listener.prio}/$dataSource"] = Triple(pressure,
                fragment.applicationContext.pressureUnit(),
                System.currentTimeMillis())
    }
}
