/*
 * Calculation hook that passes the sensor pair to true2Magnetic on the fragment.
 */
package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.Sensor

internal val calculations10: suspend NmeaCalcFragment.(Pair<Sensor, Sensor>) -> Any? = { true2Magnetic(it) }
