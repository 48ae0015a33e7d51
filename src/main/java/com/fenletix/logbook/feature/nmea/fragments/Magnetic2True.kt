package com.fenletix.logbook.feature.nmea.fragments

import android.view.View
import com.fenletix.android.sensors.data.Sensor
import kotlin.concurrent.read
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Sets up the magnetic to true heading calculation
 */
internal fun NmeaCalcFragment.magnetic2True(calc: Pair<Sensor, Sensor>) {
    binding?.apply {
        polarGraph.visibility = View.VISIBLE
        windGraph.visibility = View.GONE
        compass.visibility = View.VISIBLE
        boat.visibility = View.VISIBLE
        buttonPinBow.visibility = View.VISIBLE
    }
    binding?.formula?.apply {
        val (magnetic, true_) = calc

        line(
            formula = this,
            var_ = "VAR",
            symbol = "VAR",
            unit = "?\u00b0",
            value = 0..360 to variationLine(calc)
        )
        line(
            formula = this,
            var_ = "MAG",
            symbol = display(magnetic),
            unit = "?\u00b0",
            value = 0..360 to { value ->
                setData(magnetic, value.toDouble())
                // Editing the magnetic value recalculates at once instead of waiting for the next
                // batch from the flow.
                updateMagnetic2True(calc)
            }
        )
        // Adding 360 before the modulo keeps the result in 0..359 when the variation is larger
        // than the magnetic heading, e.g. (10 - 20 + 360) % 360 = 350.
        line(
            formula = this,
            var_ = "TRU_0",
            symbol = display(true_),
            unit = "(${display(magnetic)} - VAR + 360) % 360"
        )
        line(
            formula = this,
            var_ = "TRU_1",
            symbol = null,
            unit = "(? - ? + 360) % 360"
        )
        line(
            formula = this,
            var_ = "TRU_2",
            symbol = null,
            unit = "?\u00b0"
        )
        line(
            formula = this,
            var_ = "TRU_C",
            symbol = display(true_, "Calc"),
            unit = "?\u00b0"
        )
        line(
            formula = this,
            var_ = "TRU",
            symbol = display(true_, "NMEA"),
            unit = "?\u00b0"
        )
    }

    // Each collected batch is stored first and then recalculated, so the formula lines always show
    // the latest stored data.
    calculationJob = calculationFlow
        .map { data ->
            calculationFlowLock.read {
                // Keying by sensor and source keeps only the last entry per pair, so a later
                // duplicate in the batch replaces an earlier one.
                data.associateBy { (sensor, _, source) -> "$sensor/$source" }
            }
        }
        .onEach { newData ->
            putData(newData)
            // While the user drags a seek bar the recalculation is skipped, so incoming data
            // cannot overwrite the value being edited.
            if (!isTrackingSeekBar.get()) {
                updateMagnetic2True(calc)
            }
        }
        .launchIn(backgroundScope)
}
