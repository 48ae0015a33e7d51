/*
 * Calculation hook that passes the sensor pair to apparent2True on the fragment.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.Sensor

internal val calculations13: suspend NmeaCalcFragment.(Pair<Sensor, Sensor>) -> Any? = { apparent2True(it) }
