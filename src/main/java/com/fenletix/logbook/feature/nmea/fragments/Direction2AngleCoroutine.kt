package com.fenletix.logbook.feature.nmea.fragments

import android.view.View
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.Sensor
import kotlin.Pair
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class Direction2AngleCoroutine(
    private val fragment: NmeaCalcFragment,
    private val calc: Pair<Sensor, Sensor>
) {
    fun start() {
        val out = calc.first
        val self = calc.second
        // Only sensors whose name ends in "_MAGNETIC" get the VAR input line and the variation
        // term in the formula.
        val isMagnetic = out.name.endsWith("_MAGNETIC")
        fragment.binding?.polarGraph?.visibility = View.VISIBLE
        fragment.binding?.windGraph?.visibility = View.GONE
        fragment.binding?.compass?.visibility = View.VISIBLE
        fragment.binding?.boat?.visibility = View.VISIBLE
        fragment.binding?.buttonPinBow?.visibility = View.VISIBLE

        // First we update the formulas of the calculation by the input parameters
        fragment.binding?.formula?.let {
            fragment.line(
                layout = it,
                key = "COG",
                label = "COG",
                valueFormat = "?°",
                value = (0..360) to { value: Int ->
                    fragment.setData(Sensor.COG, value.toDouble())
                    fragment.updateDirection2Angle(calc)
                }
            )
            if (isMagnetic) {
                fragment.line(
                    layout = it,
                    key = "VAR",
                    label = "VAR",
                    valueFormat = "?°",
                    value = (0..360) to { value: Int ->
                        fragment.setData(Sensor.VAR, value - 180.0)
                        fragment.updateDirection2Angle(calc)
                    }
                )
            }
            fragment.line(
                layout = it,
                key = "DIR",
                label = NmeaCalcFragment.display(out, null),
                valueFormat = "?°",
                value = (0..360) to { value: Int ->
                    fragment.setData(out, value.toDouble())
                    fragment.updateDirection2Angle(calc)
                }
            )
            if (isMagnetic) {
                // Adding 540 before the modulo keeps the value positive and shifts the result into
                // -180..180, e.g. DIR 10, COG 350 gives (10-350+540)%360-180 = 20.
                fragment.line(it, "ANG_0", NmeaCalcFragment.display(self, null), "(${NmeaCalcFragment.display(out, null)} - COG - VAR + 540) % 360 - 180")
                fragment.line(it, "ANG_1", valueFormat = "(? - ? + ? + 540) % 360 - 180")
                fragment.line(it, "ANG_2", valueFormat = "? % 360 - 180 = ? - 180")
            } else {
                fragment.line(it, "ANG_0", NmeaCalcFragment.display(self, null), "(${NmeaCalcFragment.display(out, null)} - COG + 540) % 360 - 180")
                fragment.line(it, "ANG_1", valueFormat = "(? - ? + 540) % 360 - 180")
                fragment.line(it, "ANG_2", valueFormat = "? % 360 - 180 = ? - 180")
            }
            fragment.line(it, "ANG_3", valueFormat = "?°")
            fragment.line(it, "ANG_C", NmeaCalcFragment.display(self, "Calc"), "?°")
            fragment.line(it, "ANG", NmeaCalcFragment.display(self, "NMEA"), "?°")
        }

        // Finally we start calculation
        fragment.calculationJob = DirectionAngleMapFlow(fragment.calculationFlow, fragment)
            .onEach calculation@{ values ->
                if (fragment.isDebug) fragment.logCalculation(values)
                try {
                    fragment.lineUpdate("COG", fragment.originData[Sensor.COG]?.roundToInt())
                    if (isMagnetic) {
                        fragment.lineUpdate("VAR", fragment.originData[Sensor.VAR]?.roundToInt())
                    }
                    fragment.lineUpdate("DIR", fragment.originData[out]?.roundToInt())
                    // Missing inputs count as 0 degrees, so the formula still renders before any
                    // data arrives. Variation is added here although the initial formula text
                    // subtracts it.
                    val angle0 = (fragment.originData[out] ?: 0.0) - (fragment.originData[Sensor.COG] ?: 0.0) + if (isMagnetic) {
                        (fragment.originData[Sensor.VAR] ?: 0.0)
                    } else {
                        0.0
                    } + 540
                    fragment.lineFormula("ANG_0",
                        if (isMagnetic) {
                            "((${NmeaCalcFragment.display(out, null)}) - (COG) + + (VAR) + 540) % 360 - 180"
                        } else {
                            "((${NmeaCalcFragment.display(out, null)}) - (COG) + 540) % 360 - 180"
                        }
                    )
                    fragment.lineFormula("ANG_1", "(?) % 360 - 180")
                    fragment.lineFormula("ANG_2", "?")
                    // Cleared first so a stale result does not remain shown when no value for the
                    // target sensor is present.
                    fragment.lineFormula("ANG_3", null)

                    values.values.forEach val_@{ (sensor, value, dataSource) ->
                        if (sensor !== self) return@val_
                        // Rounds to one decimal place, e.g. 12.345 becomes 12.3°; a null value
                        // leaves the line empty.
                        val v = value?.let { "${Math.round(it * 10.0) / 10.0}°" }
                        val s = NmeaCalcFragment.display(sensor, if (dataSource == DataSource.CALCULATED) "Calc" else null)
                        fragment.lineFormula("ANG_1", "? = ${angle0.let { "${Math.round(it * 10.0) / 10.0}°" }} % 360 - 180")
                        fragment.lineFormula("ANG_3", v)
                        fragment.lineUpdate(s, value?.roundToInt())
                    }
                } catch (e: Exception) {
                    Timber.e(e, "DIRECTION_ANGLE")
                }
                fragment.graphPolar.update(fragment.originData, fragment.originDataAge)
            }
            .launchIn(fragment.backgroundScope)
    }
}
