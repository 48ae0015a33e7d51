package com.fenletix.logbook.feature.nmea.fragments

import android.view.View
import com.fenletix.android.sensors.data.Sensor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlin.concurrent.read

private class NmeaCalcFragmentTrue2Magnetic2(private val fragment: NmeaCalcFragment, private val calc: Pair<Sensor, Sensor>) {
    suspend fun CoroutineScope.run() {
        // The polar graph, compass, boat and bow pin are shown, and the wind graph is hidden.
        fragment.binding?.polarGraph?.visibility = View.VISIBLE
        fragment.binding?.windGraph?.visibility = View.GONE
        fragment.binding?.compass?.visibility = View.VISIBLE
        fragment.binding?.boat?.visibility = View.VISIBLE
        fragment.binding?.buttonPinBow?.visibility = View.VISIBLE

        val (first: Sensor, second: Sensor) = calc
        fragment.binding?.formula?.let {
            fragment.line(it, "VAR",
                          "VAR",
                          "?°",
                          Pair<IntRange, suspend (Int) -> Unit>(0..360, { degree: Int ->
                              // Seek bar range 0..360 maps to a variation of -180..180
                              fragment.setData(Sensor.VAR, degree.toDouble() - 180.0)
                              fragment.updateTrue2Magnetic(calc)
                          }))
        }

        fragment.binding?.formula?.let {
            // The true heading seek bar sets the first sensor directly in degrees from 0 to 360,
            // then recomputes.
            fragment.line(it, "TRU",
                          NmeaCalcFragment.display(first, null),
                          "?°",
                          Pair<IntRange, suspend (Int) -> Unit>(0..360, { degree: Int ->
                              fragment.setData(first, degree.toDouble())
                              fragment.updateTrue2Magnetic(calc)
                          }))
        }
        // The magnetic heading is derived as (true + VAR + 360) % 360; for example, 350° true with
        // VAR 20 gives 10°.
        fragment.binding?.formula?.let { fragment.line(it, "MAG_0", NmeaCalcFragment.display(second, null), "(${NmeaCalcFragment.display(first, null)} + VAR + 360) % 360") }
        fragment.binding?.formula?.let { fragment.line(it, "MAG_1", null, "(? + ? + 360) % 360") }
        fragment.binding?.formula?.let { fragment.line(it, "MAG_2", null, "?°") }
        fragment.binding?.formula?.let { fragment.line(it, "MAG_C", NmeaCalcFragment.display(second, "Calc"), "?°") }
        fragment.binding?.formula?.let { fragment.line(it, "MAG", NmeaCalcFragment.display(second, "NMEA"), "?°") }
        // Each emission is keyed by "first/third" under the read lock, then stored, and the result
        // is recomputed in the background scope.
        fragment.calculationJob = fragment
                .calculationFlow
                .map { values -> fragment.calculationFlowLock.read { values.associateBy { "${it.first}/${it.third}" } } }
                .onEach {
                    fragment.putData(it)
                    // Recomputing is skipped while a seek bar is being dragged, so incoming data
                    // does not override the value being set by hand.
                    if (!fragment.isTrackingSeekBar.get()) fragment.updateTrue2Magnetic(calc)
                }
                .launchIn(fragment.backgroundScope)
    }
}
