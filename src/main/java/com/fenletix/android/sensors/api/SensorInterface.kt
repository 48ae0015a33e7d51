package com.fenletix.android.sensors.api

/**
 * Sensor interface class
 *
 */
interface SensorInterface<L> {

	/**
	 * Register for sensor updates with the given rate
	 *
	 * @param source Src
	 * @param listener Listener
	 * @param rate        Update rate
	 */
	fun register(source: Int, listener: Any, rate: Int)

	/**
	 * Unregister listener
	 *
	 * @param listener Listener instance
	 */
	fun unregister(listener: L)
}
