/*
 * Wraps the platform's default light sensor. Register maps each LightListener to a platform
 * SensorEventListener kept in listenerMap, and unregister removes that entry and detaches it.
 * Platform callbacks arrive on the given handler. Accuracy changes are relayed on a coroutine in
 * the background dispatcher, while readings call onLightChanged directly.
 */
package com.fenletix.android.sensors.sensors

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import com.fenletix.android.sensors.api.LightListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Ambient light sensor */
class LightSensor(
	private val handler: Handler,
	private val backgroundDispatcher: CoroutineDispatcher,
	private val sensorManager: SensorManager
) : AbstractSensor() {
	/**
	 * This is null on a device without a light sensor.
	 */
	private val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT)

	override fun register(samplingPeriodUs: Int, listener: Any, maxReportLatencyUs: Int) {
		// Throws a ClassCastException for any listener that is not a LightListener.
		listener as LightListener
		val sensorEventListener = object : SensorEventListener {
			override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
				CoroutineScope(backgroundDispatcher).launch { listener.onAccuracyChanged(sensor, accuracy) }
			}

			override fun onSensorChanged(event: SensorEvent) {
				listener.onLightChanged()
			}
		}
		// Registering the same listener again replaces its earlier platform listener instead of
		// leaving it attached with no entry to remove it by.
		unregister(listener)
		listenerMap[listener] = sensorEventListener
		sensorManager.registerListener(sensorEventListener, sensor, samplingPeriodUs, maxReportLatencyUs, handler)
	}

	override fun unregister(listener: Any) {
		(listenerMap.remove(listener) as? SensorEventListener)?.let { sensorManager.unregisterListener(it, sensor) }
	}
}
