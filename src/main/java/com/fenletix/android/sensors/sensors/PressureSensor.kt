/*
 * Connects the device's default pressure sensor to a PressureListener. register wraps the listener
 * in a SensorEventListener, stores the pair in the inherited listenerMap and attaches the wrapper
 * to the SensorManager on the given handler. unregister later uses that map entry to detach the
 * wrapper. Each reading is converted from millibar to standard atmospheres and handed to the
 * listener in a new coroutine on the background dispatcher, tagged as sensor data, and accuracy
 * changes take the same route.
 */
package com.fenletix.android.sensors.sensors

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler

import com.fenletix.android.sensors.api.PressureListener
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.support.RuntimeConfig
import com.fenletix.android.units.PressureUnit

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("DEPRECATION")
class PressureSensor(
    private val handler: Handler,
    private val backgroundDispatcher: CoroutineDispatcher,
    private val sensorManager: SensorManager
) : AbstractSensor() {
    /**
     * getDefaultSensor returns null when the device has no pressure sensor, and this one reference
     * is what both registerListener and unregisterListener receive.
     */
    private val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE)

    @Suppress("UNCHECKED_CAST")
    override fun register(
        samplingPeriod: Int,
        listenerObject: Any,
        maxReportLatency: Int
    ) {
        // A non-PressureListener argument throws here, before anything is stored or
        // registered.
        val listener = listenerObject as PressureListener
        val sensorEventListener = object : SensorEventListener {
            override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
                // Only pressure callbacks are forwarded, and anything else reaching this wrapper
                // is dropped.
                if (sensor.type == Sensor.TYPE_PRESSURE) {
                    CoroutineScope(backgroundDispatcher).launch {
                        listener.onAccuracyChanged(sensor, accuracy)
                    }
                }
            }

            override fun onSensorChanged(event: SensorEvent) {
                if (event.sensor.type == Sensor.TYPE_PRESSURE) {
                    // Each callback starts a new coroutine, so the listener never runs on the
                    // sensor handler's thread. Two rapid events may therefore be delivered out of
                    // order. The value is read here, as the platform reuses the event object.
                    val value = event.values[0].toDouble()
                    CoroutineScope(backgroundDispatcher).launch {
                        // The platform reports pressure in hectopascal, which equals millibar, so
                        // MILLIBAR is the source unit of this conversion.
                        listener.onPressureChanged(
                            pressure = PressureUnit.MILLIBAR.convertTo(
                                toUnit = PressureUnit.STANDARD_ATMOSPHERE,
                                value = value
                            ),
                            source = DataSource.SENSOR
                        )
                    }
                }
            }
        }
        // Removing any earlier wrapper first keeps one map entry and one platform registration per
        // listener, so registering the same listener twice replaces its callbacks instead of
        // doubling them.
        unregister(listener)
        listenerMap[listener] = sensorEventListener
        // In testing mode the map entry is still recorded, so unregister behaves the same, but the
        // platform is never called.
        if (!RuntimeConfig.testing) {
            sensorManager.registerListener(
                sensorEventListener, sensor, samplingPeriod,
                maxReportLatency, handler
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun unregister(listenerObject: Any) {
        val listener = listenerObject as PressureListener
        // A listener that was never registered, or was already removed, gives null here, so
        // calling unregister again does nothing.
        val eventListener = listenerMap.remove(listener) as? SensorEventListener
        if (eventListener != null) {
            if (!RuntimeConfig.testing) {
                sensorManager.unregisterListener(eventListener, sensor)
            }
        }
    }
}
