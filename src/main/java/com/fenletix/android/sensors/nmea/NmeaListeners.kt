package com.fenletix.android.sensors.nmea

import com.fenletix.android.sensors.api.SensorListener
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.Sensor
import com.fenletix.android.sensors.sensors.LocationSensor
import com.fenletix.android.sensors.sensors.PressureSensor
import com.fenletix.android.sensors.sensors.RelativeHumiditySensor
import com.fenletix.android.sensors.sensors.TemperatureSensor
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.reflect.KClass

class NmeaListeners(
	private val locationSensor: LocationSensor,
	private val pressureSensor: PressureSensor,
	private val relativeHumiditySensor: RelativeHumiditySensor,
	private val temperatureSensor: TemperatureSensor,
	contribute: suspend (Sensor, DoubleArray, DataSource) -> Unit) {

	private val listenersLock = ReentrantReadWriteLock()
	val listeners = LinkedHashSet<Any>()

	/**
	 * All four listeners share one contribute function, so every NMEA reading reaches the same
	 * sink.
	 */
	val locationListener = NmeaLocationListener(contribute)
	val humidityListener = NmeaHumidityListener(contribute)
	val pressureListener = NmeaPressureListener(contribute)
	val temperatureListener = NmeaTemperatureListener(contribute)


	private val sensorStarted = mutableMapOf<Any, Any>()


	companion object {

		// True only when no element is a SensorListener and none is an instance of any given
		// class. With no classes given, only SensorListener is checked.
		fun Collection<Any>.isInstanceNoneOf(vararg classes: KClass<out Any>): Boolean = !any { it is SensorListener || classes.any { c -> c.isInstance(it) } }
	}
}
