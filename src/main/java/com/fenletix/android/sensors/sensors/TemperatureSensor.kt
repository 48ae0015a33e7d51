package com.fenletix.android.sensors.sensors

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler

import com.fenletix.android.sensors.api.TemperatureListener
import com.fenletix.android.sensors.api.TemperatureReference
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.support.RuntimeConfig

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TemperatureSensor(private val handler: Handler,
                        private val backgroundDispatcher: CoroutineDispatcher,
                        private val sensorManager: SensorManager)
	: AbstractSensor() {
	/**
	 * Prefers the ambient air sensor and falls back to the deprecated device temperature sensor;
	 * null when neither exists.
	 */
	private val sensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE)
			?: sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE)

	override fun register(samplingPeriodUs: Int, listener: Any, maxReportLatencyUs: Int) {
		// Throws ClassCastException for any listener that is not a TemperatureListener, before
		// anything is stored.
		listener as TemperatureListener
		val sensorEventListener: SensorEventListener = object : SensorEventListener {
			override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
				@Suppress("DEPRECATION")
				if (sensor.type == Sensor.TYPE_TEMPERATURE || sensor.type == Sensor.TYPE_AMBIENT_TEMPERATURE) {
					// Callbacks arrive on handler's thread; each one is handed to
					// backgroundDispatcher so listener work never blocks sensor delivery.
					CoroutineScope(backgroundDispatcher).launch {
						listener.onAccuracyChanged(sensor, accuracy)
					}
				}
			}

			override fun onSensorChanged(event: SensorEvent) {
				@Suppress("DEPRECATION")
				if (event.sensor.type == Sensor.TYPE_TEMPERATURE || event.sensor.type == Sensor.TYPE_AMBIENT_TEMPERATURE) {
					// values[0] is the temperature in degrees Celsius, always reported as an air
					// reading from the sensor. It is read here, as the platform reuses the event object.
					val value = event.values[0].toDouble()
					CoroutineScope(backgroundDispatcher).launch {
						listener.onTemperatureChanged(value, TemperatureReference.AIR, DataSource.SENSOR)
					}
				}
			}
		}
		// Registering the same listener again first unregisters the earlier SensorEventListener.
		unregister(listener)
		listenerMap[listener] = sensorEventListener
		// In tests only the map is updated and the platform is never touched.
		if (!RuntimeConfig.testing)
			sensorManager.registerListener(sensorEventListener, sensor, samplingPeriodUs, maxReportLatencyUs, handler)
	}

	override fun unregister(listener: Any) {
		listener as TemperatureListener
		// Unknown listeners yield null and are ignored.
		val sensorEventListener = listenerMap.remove(listener) as? SensorEventListener
		if (sensorEventListener != null && !RuntimeConfig.testing)
			sensorManager.unregisterListener(sensorEventListener, sensor)
	}
}
