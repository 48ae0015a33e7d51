/*
 * Calculation hook that passes the sensor pair to angle2Direction on the fragment.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.Sensor

internal val calculations18: suspend NmeaCalcFragment.(Pair<Sensor, Sensor>) -> Any? = { angle2Direction(it) }
