/*
 * Converts between a decimal LatLng and a set of degree, minute, second and fractional number
 * pickers with hemisphere radio buttons. initialize sets the picker ranges and shows or hides the
 * seconds column for the stored coordinate format. It then splits an optional starting LatLng into
 * the pickers and registers listeners. The latLng getter rebuilds the coordinate from the pickers,
 * and each listener passes that result to the setter. Both sides re-read the format preference on
 * each call, so they only agree while that preference stays unchanged.
 */
package com.fenletix.android.ui

import android.view.View
import com.fenletix.android.sensors.data.CoordinatesFormat
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.android.sensors.data.SensorPreferences.LocationFormat
import com.fenletix.android.ui.databinding.PartCoordinatesBinding
import kotlin.math.absoluteValue
import kotlin.math.floor
import kotlin.math.min

// The milli pickers hold ten-thousandths of the last shown unit (seconds or minutes)
val PartCoordinatesBinding.latLng: LatLng
    get() = when (LocationFormat.get(rootView.context)) {
        // The value is degrees plus minutes/60 plus seconds/3600, with milli first divided by
        // 10000 and then by 3600. The sign comes only from radioLatNorth or radioLngEast.
        CoordinatesFormat.DEG_MIN_SEC -> {
            LatLng(
                    latitude = min(90.0, numberLatDegrees.value.toDouble() + numberLatMinutes.value / 60.0 +
                            numberLatSeconds.value / 3600.0 + numberLatMilli.value / 36000000.0) * if (radioLatNorth.isChecked) +1.0 else -1.0,
                    longitude = min(180.0, numberLngDegrees.value.toDouble() + numberLngMinutes.value / 60.0 +
                            numberLngSeconds.value / 3600.0 + numberLngMilli.value / 36000000.0) * if (radioLngEast.isChecked) +1.0 else -1.0
            )
        }
        // Without seconds, the milli value is a fraction of a minute. For example, 7500 is 0.75
        // minute, and 7500/600000 = 0.0125 degree.
        CoordinatesFormat.DEG_MIN -> {
            LatLng(
                    latitude = min(90.0, numberLatDegrees.value.toDouble() + numberLatMinutes.value / 60.0 +
                            numberLatMilli.value / 600000.0) * if (radioLatNorth.isChecked) +1.0 else -1.0,
                    longitude = min(180.0, numberLngDegrees.value.toDouble() + numberLngMinutes.value / 60.0 +
                            numberLngMilli.value / 600000.0) * if (radioLngEast.isChecked) +1.0 else -1.0
            )
        }
    }


/**
 * The optional latLng fills the pickers. The setter receives the rebuilt coordinate on every later
 * edit and by default does nothing.
 */
fun PartCoordinatesBinding.initialize(latLng: LatLng? = null, setter: (LatLng) -> Unit = {}) {
    with(numberLatDegrees) {
        minValue = 0
        maxValue = 89
    }
    with(numberLatMinutes) {
        minValue = 0
        maxValue = 59
    }
    with(numberLatSeconds) {
        minValue = 0
        maxValue = 59
    }
    with(numberLatMilli) {
        minValue = 0
        maxValue = 9999
    }
    with(numberLngDegrees) {
        minValue = 0
        maxValue = 179
    }
    with(numberLngMinutes) {
        minValue = 0
        maxValue = 59
    }
    with(numberLngSeconds) {
        minValue = 0
        maxValue = 59
    }
    with(numberLngMilli) {
        minValue = 0
        maxValue = 9999
    }
    // In DEG_MIN, both seconds pickers and the minutes symbols are hidden, and the seconds symbols
    // are relabeled with the minute sign.
    with(LocationFormat.get(rootView.context)) {
        when(this) {
            CoordinatesFormat.DEG_MIN_SEC -> {
                numberLatSeconds.visibility = View.VISIBLE
                numberLngSeconds.visibility = View.VISIBLE
                latMinutesSymbol.visibility = View.VISIBLE
                lngMinutesSymbol.visibility = View.VISIBLE
                latSecondsSymbol.text = rootView.context.getString(R.string.second)
                lngSecondsSymbol.text = rootView.context.getString(R.string.second)
            }
            CoordinatesFormat.DEG_MIN -> {
                numberLatSeconds.visibility = View.GONE
                numberLngSeconds.visibility = View.GONE
                latMinutesSymbol.visibility = View.GONE
                lngMinutesSymbol.visibility = View.GONE
                latSecondsSymbol.text = rootView.context.getString(R.string.minute)
                lngSecondsSymbol.text = rootView.context.getString(R.string.minute)
            }
        }
    }

    // For 10.5625, degrees are 10 and the fraction 0.5625 × 60 = 33.75 gives 33 minutes with 0.75
    // left. DEG_MIN stores 0.75 × 10000 = 7500 milli. DEG_MIN_SEC turns 0.75 × 60 into 45 seconds
    // and 0 milli. toInt truncates, so any remainder below one milli is dropped.
    latLng?.let {
        radioLatNorth.isChecked = it.latitude >= 0
        // Both buttons are set explicitly, and a latitude of zero counts as north.
        radioLatSouth.isChecked = !radioLatNorth.isChecked
        it.latitude.absoluteValue.let { lat ->
            val (latIntegerPart, latFractionalPart) = floor(lat).let { it to lat.minus(it) }
            numberLatDegrees.value = latIntegerPart.toInt()

            latFractionalPart.times(60)
                    .let { floor(it) to it.minus(floor(it)) }
                    .let {
                        numberLatMinutes.value = it.first.toInt()
                        it.second
                    }
                    .let {
                        when (LocationFormat.get(rootView.context)) {
                            CoordinatesFormat.DEG_MIN_SEC -> {
                                it.times(60)
                                        .let { floor(it) to it.minus(floor(it)) }
                                        .let {
                                            numberLatSeconds.value = it.first.toInt()
                                            it.second
                                        }
                            }
                            // In DEG_MIN, the minute remainder goes straight to the milli picker,
                            // and the hidden seconds picker keeps its current value.
                            CoordinatesFormat.DEG_MIN -> it
                        }
                    }
                    .times(10000)
                    .let { numberLatMilli.value = it.toInt() }
        }

        radioLngEast.isChecked = it.longitude >= 0
        // A longitude of zero counts as east, the same rule used for latitude.
        radioLngWest.isChecked = !radioLngEast.isChecked
        it.longitude.absoluteValue.let { lng ->
            val (lngIntegerPart, lngFractionalPart) = floor(lng).let { it to lng.minus(it) }
            numberLngDegrees.value = lngIntegerPart.toInt()

            lngFractionalPart.times(60)
                    .let { floor(it) to it.minus(floor(it)) }
                    .let {
                        numberLngMinutes.value = it.first.toInt()
                        it.second
                    }
                    .let {
                        when (LocationFormat.get(rootView.context)) {
                            CoordinatesFormat.DEG_MIN_SEC -> {
                                it.times(60)
                                        .let { floor(it) to it.minus(floor(it)) }
                                        .let {
                                            numberLngSeconds.value = it.first.toInt()
                                            it.second
                                        }
                            }
                            CoordinatesFormat.DEG_MIN -> it
                        }
                    }
                    .times(10000)
                    .let { numberLngMilli.value = it.toInt() }
        }
    }

    // Listeners are attached only after the initial values are written, so filling the pickers
    // does not call the setter. Hemisphere changes are observed through the button the getter
    // reads.
    radioLatNorth.setOnCheckedChangeListener { _, _ -> setter(this.latLng) }
    arrayOf(numberLatDegrees, numberLatMinutes, numberLatSeconds, numberLatMilli)
            .forEach { it.setOnValueChangedListener { _, _, _ -> setter(this.latLng) } }

    radioLngEast.setOnCheckedChangeListener { _, _ -> setter(this.latLng) }
    arrayOf(numberLngDegrees, numberLngMinutes, numberLngSeconds, numberLngMilli)
            .forEach { it.setOnValueChangedListener { _, _, _ -> setter(this.latLng) } }
}
