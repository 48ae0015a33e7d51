/*
 * Chooses its sensors once, at construction: the accelerometer and magnetometer when both exist,
 * otherwise the orientation sensor, otherwise none. Each registered listener gets one
 * OrientationSensorEventListener, which is registered on every chosen sensor with the shared
 * handler. start and stop are listener-typed shortcuts for register and unregister.
 */
package com.fenletix.android.sensors.sensors

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.view.Display
import com.fenletix.android.sensors.api.OrientationListener
import com.fenletix.android.sensors.api.OrientationSensorEventListener
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Compass: azimuth and pitch from accelerometer and magnetometer, or from the orientation sensor
 * where those are missing, corrected for the rotation of [defaultDisplay].
 */
class OrientationSensor(
	private val handler: Handler,
	private val backgroundDispatcher: CoroutineDispatcher,
	private val defaultDisplay: Display,
	private val sensorManager: SensorManager
) : AbstractSensor() {
	/**
	 * The list can be empty; register then attaches to nothing but still records the listener.
	 */
	@Suppress("DEPRECATION")
	private val sensors = listOfNotNull(
		sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
		sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
	).takeIf { it.size == 2 } ?: listOfNotNull(sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION))

	fun start(context: Context, listener: OrientationListener, samplingPeriodUs: Int, maxReportLatencyUs: Int) =
		register(samplingPeriodUs, listener, maxReportLatencyUs)

	fun stop(listener: OrientationListener) = unregister(listener)

	override fun register(samplingPeriodUs: Int, listener: Any, maxReportLatencyUs: Int) {
		// Unlike LightSensor, a repeated registration is ignored, so a new sampling period only
		// takes effect after unregister.
		if (listenerMap.containsKey(listener)) return
		val sensorEventListener = OrientationSensorEventListener(backgroundDispatcher, defaultDisplay, listener as OrientationListener)
		listenerMap[listener] = sensorEventListener
		sensors.forEach { sensorManager.registerListener(sensorEventListener, it, samplingPeriodUs, maxReportLatencyUs, handler) }
	}

	/**
	 * Calling unregisterListener without a sensor detaches the listener from every sensor it was
	 * registered on.
	 */
	override fun unregister(listener: Any) {
		(listenerMap.remove(listener) as? SensorEventListener)?.let { sensorManager.unregisterListener(it) }
	}
}
