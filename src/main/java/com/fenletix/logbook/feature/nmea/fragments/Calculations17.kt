/*
 * Calculation hook that passes the sensor pair to magnetic2True on the fragment.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.Sensor

internal val calculations17: suspend NmeaCalcFragment.(Pair<Sensor, Sensor>) -> Any? = { magnetic2True(it) }
