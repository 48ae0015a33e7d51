/*
 * Plugin contract: NMEA parser classes keyed by string, start and stop hooks, and an NMEA message
 * hook.
 */
package com.fenletix.android.sensors.api

import net.sf.marineapi.nmea.parser.SentenceParser
import kotlin.reflect.KClass

interface SensorPlugin {
	val nmeaParsers: Map<String, KClass<out SentenceParser>>
	fun onSensorsStart()
	fun onSensorsStop()
	fun onNmeaMessage(): Any
}
