/*
 * An RxJava BiFunction that folds each update map into one accumulating map, so update keys
 * overwrite earlier entries and keys the update lacks are kept.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.Sensor
import io.reactivex.rxjava3.functions.BiFunction
import kotlin.concurrent.write

class NmeaCalcFragmentDataMerger(private val fragment: NmeaCalcFragment) :
    BiFunction<MutableMap<String, Triple<Sensor, Any?, DataSource>>,
            Map<String, Triple<Sensor, Any?, DataSource>>,
            MutableMap<String, Triple<Sensor, Any?, DataSource>>> {
    override fun apply(
        accumulator: MutableMap<String, Triple<Sensor, Any?, DataSource>>,
        update: Map<String, Triple<Sensor, Any?, DataSource>>
    ): MutableMap<String, Triple<Sensor, Any?, DataSource>> {
        // Merges the second map into the first one under the calculation write lock
        fragment.calculationFlowLock.write { accumulator.putAll(update) }
        // The same mutable instance comes back, not a copy, so successive calls keep growing one
        // shared map.
        return accumulator
    }
}
