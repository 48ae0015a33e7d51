/*
 * Copies each engine's RPM from a sparse array into the fragment's shared data map in one
 * write-locked pass, one entry per engine.
 */
package com.fenletix.logbook.feature.nmea.fragments

import android.util.SparseIntArray
import com.fenletix.android.sensors.data.DataSource
import kotlin.concurrent.write

private class NmeaDataFragmentListenerOnRpmChanged2(private val fragment: NmeaDataFragment,
                                                    private val enginesRpm: SparseIntArray,
                                                    private val listener: NmeaDataFragment.Listener,
                                                    private val dataSource: DataSource) {
    fun run() {
        // Every engine in this batch shares this one timestamp, taken before waiting for the lock.
        val timestamp = System.currentTimeMillis()
        fragment.dataLock.write {
            (0 until enginesRpm.size()).forEach { i ->
                val engine = enginesRpm.keyAt(i)
                val rpm = enginesRpm.valueAt(i)
                // Engine 1 at 1500 with priority 2 gives key "RPM 1/2/<source>" holding (1500.0,
                // "rpm", timestamp); an empty array stores nothing.
                fragment.data["RPM $engine/${listener.prio}/$dataSource"] = Triple(rpm.toDouble(), "rpm", timestamp)
            }
        }
    }
}
