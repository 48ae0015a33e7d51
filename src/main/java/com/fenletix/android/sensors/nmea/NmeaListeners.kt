/*
 * Keeps the set of added listeners and starts or stops four device sensors so that each one runs
 * only while some listener needs it. Each add or remove takes the write lock and reruns update.
 * update checks every sensor against the listener types that want it. A needed, permitted sensor
 * gets its Nmea forwarding listener, which feeds readings into contribute.
 */
package com.fenletix.android.sensors.nmea

import com.fenletix.android.sensors.api.HeadingListener
import com.fenletix.android.sensors.api.HumidityListener
import com.fenletix.android.sensors.api.LocationListener
import com.fenletix.android.sensors.api.PressureListener
import com.fenletix.android.sensors.api.SensorListener
import com.fenletix.android.sensors.api.SpeedListener
import com.fenletix.android.sensors.api.TemperatureListener
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.Sensor
import com.fenletix.android.sensors.sensors.AbstractSensor
import com.fenletix.android.sensors.sensors.LocationSensor
import com.fenletix.android.sensors.sensors.PressureSensor
import com.fenletix.android.sensors.sensors.RelativeHumiditySensor
import com.fenletix.android.sensors.sensors.TemperatureSensor
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.write
import kotlin.reflect.KClass

class NmeaListeners(
	private val locationSensor: LocationSensor,
	private val pressureSensor: PressureSensor,
	private val relativeHumiditySensor: RelativeHumiditySensor,
	private val temperatureSensor: TemperatureSensor,
	contribute: suspend (Sensor, DoubleArray, DataSource) -> Unit) {

	/**
	 * Guards listeners and, through update, sensorStarted.
	 */
	private val listenersLock = ReentrantReadWriteLock()
	val listeners = LinkedHashSet<Any>()

	val locationListener = NmeaLocationListener(contribute)
	val humidityListener = NmeaHumidityListener(contribute)
	val pressureListener = NmeaPressureListener(contribute)
	val temperatureListener = NmeaTemperatureListener(contribute)


	/**
	 * Maps each running sensor to the listener registered on it; a key here means start and
	 * register already ran, so later updates skip it and know what to unregister.
	 */
	private val sensorStarted = mutableMapOf<Any, Any>()

	/** Adds [listener] and starts each device sensor it needs whose permissions are [granted] */
	fun add(listener: Any, granted: (AbstractSensor) -> Boolean) = listenersLock.write {
		listeners += listener
		update(granted)
	}

	/** Removes [listener] and stops each device sensor no listener needs any more */
	fun remove(listener: Any) = listenersLock.write {
		listeners -= listener
		// A check that always fails means removal can stop sensors but never start one.
		update { false }
	}

	/**
	 * Location updates are asked every second (milliseconds), the hardware sensors sample every
	 * second (microseconds).
	 */
	private fun update(granted: (AbstractSensor) -> Boolean) = listOf(
		Triple(locationSensor, locationListener, arrayOf<KClass<out Any>>(LocationListener::class, SpeedListener::class, HeadingListener::class)),
		Triple(pressureSensor, pressureListener, arrayOf<KClass<out Any>>(PressureListener::class)),
		Triple(relativeHumiditySensor, humidityListener, arrayOf<KClass<out Any>>(HumidityListener::class)),
		Triple(temperatureSensor, temperatureListener, arrayOf<KClass<out Any>>(TemperatureListener::class))
	).forEach { (sensor, sensorListener, classes) ->
		val needed = !listeners.isInstanceNoneOf(*classes)
		// A needed sensor that is already running or not granted is left alone; a denied one stays
		// off until a later add passes the check.
		if (needed && sensor !in sensorStarted && granted(sensor)) {
			val rate = if (sensor === locationSensor) 1000 else 1_000_000
			sensor.start()
			sensor.register(rate, sensorListener, rate)
			sensorStarted[sensor] = sensorListener
		} else if (!needed) {
			sensorStarted.remove(sensor)?.let {
				sensor.unregister(it)
				sensor.stop()
			}
		}
	}


	companion object {

		/**
		 * True when no element is a SensorListener or an instance of any given class, so one plain
		 * SensorListener keeps every sensor needed. For example, with only a PressureListener
		 * present, only the pressure sensor is needed.
		 */
		fun Collection<Any>.isInstanceNoneOf(vararg classes: KClass<out Any>): Boolean = !any { it is SensorListener || classes.any { c -> c.isInstance(it) } }
	}
}
