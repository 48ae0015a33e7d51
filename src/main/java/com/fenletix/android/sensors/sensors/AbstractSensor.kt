package com.fenletix.android.sensors.sensors

import android.app.Activity
import com.fenletix.android.sensors.api.SensorInterface
import java.util.concurrent.ConcurrentHashMap

/**
 * A device sensor: each registered listener with what was handed to the platform for it, the
 * permissions the sensor needs and how to explain them.
 */
abstract class AbstractSensor : SensorInterface<Any> {
	/**
	 * Keyed by the caller's listener, with the object handed to the platform as the value, so
	 * unregister can find it again.
	 */
	protected val listenerMap: MutableMap<Any, Any> = ConcurrentHashMap()

	/**
	 * Empty by default: no permission is needed.
	 */
	open val permissions: List<String> get() = emptyList()

	open val requestCode: Int get() = 0

	open fun start() = Unit

	open fun stop() = Unit

	/** Explains why the permissions are needed; a sensor without permissions has nothing to explain */
	open fun permissionRationale(activity: Activity, onFinished: (granted: Boolean) -> Unit) = onFinished(true)
}
