/*
 * Connects the device's default relative-humidity sensor to a HumidityListener. register builds a
 * SensorEventListener wrapper, stores it in the inherited listenerMap keyed by the listener and
 * attaches it to the SensorManager on the handler. unregister removes that entry and detaches the
 * wrapper. Readings and accuracy changes reach the listener in new coroutines on the background
 * dispatcher, tagged as sensor data.
 */
package com.fenletix.android.sensors.sensors

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler

import com.fenletix.android.sensors.api.HumidityListener
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.support.RuntimeConfig

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("DEPRECATION")
class RelativeHumiditySensor(
    private val handler: Handler,
    private val backgroundDispatcher: CoroutineDispatcher,
    private val sensorManager: SensorManager
) : AbstractSensor() {
    /**
     * This is null when the device has no humidity sensor, and the same reference is passed when
     * registering and unregistering so that both calls name one sensor.
     */
    private val humiditySensor = sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY)

    @Suppress("UNCHECKED_CAST")
    override fun register(
        samplingPeriod: Int,
        listenerObject: Any,
        maxReportLatency: Int
    ) {
        // A non-HumidityListener argument throws here, before anything is stored or
        // registered.
        val listener = listenerObject as HumidityListener
        val sensorEventListener = object : SensorEventListener {
            override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
                // The type check means only accuracy changes of the humidity sensor are forwarded.
                if (sensor.type == Sensor.TYPE_RELATIVE_HUMIDITY) {
                    CoroutineScope(backgroundDispatcher).launch {
                        listener.onAccuracyChanged(sensor, accuracy)
                    }
                }
            }

            override fun onSensorChanged(event: SensorEvent) {
                if (event.sensor.type == Sensor.TYPE_RELATIVE_HUMIDITY) {
                    // Delivery happens on the background dispatcher, one new coroutine per event,
                    // so ordering between events is not guaranteed. The value is passed on
                    // unconverted, as percent relative humidity. The value is read here, as the
                    // platform reuses the event object.
                    val value = event.values[0].toDouble()
                    CoroutineScope(backgroundDispatcher).launch {
                        listener.onRelativeHumidityChange(
                            value,
                            DataSource.SENSOR
                        )
                    }
                }
            }
        }
        // Re-registering a listener first drops its old wrapper from the map and from the
        // platform, so only the newest sampling period and report latency take effect.
        unregister(listener)
        listenerMap[listener] = sensorEventListener
        // When RuntimeConfig.testing is set, the wrapper is stored but never attached, so the map
        // can be exercised without hardware.
        if (!RuntimeConfig.testing) {
            sensorManager.registerListener(
                sensorEventListener, humiditySensor, samplingPeriod,
                maxReportLatency, handler
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun unregister(listenerObject: Any) {
        val listener = listenerObject as HumidityListener
        // The safe cast and the null check make unregistering an unknown or already removed
        // listener do nothing.
        val eventListener = listenerMap.remove(listener) as? SensorEventListener
        if (eventListener != null) {
            if (!RuntimeConfig.testing) {
                sensorManager.unregisterListener(eventListener, humiditySensor)
            }
        }
    }
}
