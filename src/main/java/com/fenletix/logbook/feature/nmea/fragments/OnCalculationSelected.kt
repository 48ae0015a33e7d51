package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.preferences.Preferences
import com.fenletix.android.sensors.data.Sensor
import com.fenletix.logbook.feature.nmea.NmeaPreferences
import kotlinx.coroutines.launch

/**
 * Calculation selected callback
 */
internal fun NmeaCalcFragment.onCalculationSelected(): (Pair<Sensor, Sensor>) -> Unit {
    return { (sensor1, sensor2) ->
        val preview = options.indexOfFirst { (sensor1a, sensor2a) -> sensor1a == sensor1 && sensor2a == sensor2 }
        Preferences.set(NmeaPreferences.CalculationSensorPreview, applicationContext, preview)
        // Edit mode is left before the recalculation starts.
        setEditMode(false)
        // The update runs on the background scope so the callback returns without blocking the
        // caller.
        backgroundScope.launch {
            updateCalculations(sensor1 to sensor2)
        }
    }
}
