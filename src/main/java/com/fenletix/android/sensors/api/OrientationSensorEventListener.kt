/*
 * Turns Android sensor events into smoothed azimuth and pitch for an OrientationListener.
 * Accelerometer and magnetometer readings are cached on the instance until both have arrived, then
 * combined through a rotation matrix into angles corrected for the display rotation; legacy
 * orientation-sensor events supply the angles directly. Either way the angles go through a
 * sine/cosine low-pass filter whose running state lives in per-angle arrays on the instance. All
 * handling runs in coroutines launched on backgroundDispatcher, so the cached readings and filter
 * state are read and written there rather than in the sensor callback.
 */
package com.fenletix.android.sensors.api

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.Display
import android.view.Surface

import com.fenletix.android.support.RuntimeConfig
import com.fenletix.android.units.AngleUnit

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OrientationSensorEventListener(
        private val backgroundDispatcher: CoroutineDispatcher,
        private val display: Display,
        private val listener: OrientationListener) : SensorEventListener {

    /**
     * These stay false until the first reading of each kind, so no matrix is built from the
     * zero-filled initial arrays.
     */
    private var lastAccelerometerSet = false
    private var lastMagnetometerSet = false
    private val lastAccelerometer = FloatArray(3)
    private val lastMagnetometer = FloatArray(3)
    /**
     * Scratch buffers reused on every calculation: r receives the 3x3 rotation matrix and
     * orientation the azimuth, pitch and roll in radians.
     */
    private val r = FloatArray(9)
    private val orientation = FloatArray(3)
    /**
     * Filter state per angle: slot 0 holds the last filtered angle in radians, slots 1 and 2 the
     * damped sine and cosine sums.
     */
    private val lastAzimuth = doubleArrayOf(0.0, 0.0, 0.0)
    private val lastPitch = doubleArrayOf(0.0, 0.0, 0.0)
    private val lastRoll = doubleArrayOf(0.0, 0.0, 0.0)


    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        CoroutineScope(backgroundDispatcher).launch {
            listener.onAccuracyChanged(sensor, accuracy)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        val type = event.sensor.type
        // The values are copied before launching so the coroutine works on its own snapshot rather
        // than on the event's array.
        val values = event.values.clone()
        CoroutineScope(backgroundDispatcher).launch {
            when (type) {
                Sensor.TYPE_ACCELEROMETER -> {
                    System.arraycopy(values, 0, lastAccelerometer, 0, values.size)
                    lastAccelerometerSet = true
                    applyChange(this@OrientationSensorEventListener)
                }
                Sensor.TYPE_MAGNETIC_FIELD -> {
                    System.arraycopy(values, 0, lastMagnetometer, 0, values.size)
                    lastMagnetometerSet = true
                    applyChange(this@OrientationSensorEventListener)
                }
                Sensor.TYPE_ORIENTATION -> {
                    fireChange(values[0], values[1], values[2])
                }
            }
        }
    }

    private suspend fun fireChange(azimuth: Float, pitch: Float, roll: Float) {
        val azimuthCalculated = lowPassFilter(azimuth.toDouble(), lastAzimuth)
        val pitchCalculated = lowPassFilter(pitch.toDouble(), lastPitch)
        val rollCalculated = lowPassFilter(roll.toDouble(), lastRoll)
        listener.onOrientationChanged(azimuthCalculated, pitchCalculated)
    }

    @Suppress("DEPRECATION")
    companion object {
        /**
         * Smooths an angle (degrees) by damping the running sine/cosine stored in [data]; changes of at most
         * 2 degrees only re-normalize the last filtered value.
         */
        private fun lowPassFilter(input: Double, data: DoubleArray): Double {
            // When RuntimeConfig.testing is set the raw angle passes through and the filter state
            // is left untouched.
            return if (RuntimeConfig.testing) {
                input
            } else {
                // The stored angle comes from atan2 (-180..180), so it is normalized to 0..360
                // like the input before comparing.
                val last = AngleUnit.normalize(Math.toDegrees(data[0]))
                val min = Math.min(input, last)
                val max = Math.max(input, last)
                // The shorter way round the circle is taken, so 350 and 10 differ by 20, not 340.
                val diff = Math.min(max - min, 360 + min - max)
                // Worked example from zeroed state: input 90 gives sums 0.1 and 0, so the output
                // jumps straight to 90; a following input of 180 gives sums 0.09 and -0.1, so the
                // output only moves to about 138.
                if (diff > 2) {
                    val sin = Math.sin(Math.toRadians(input)) * (1 - 0.9)
                    data[1] = 0.9 * data[1] + sin
                    val cos = Math.cos(Math.toRadians(input)) * (1 - 0.9)
                    data[2] = 0.9 * data[2] + cos
                    data[0] = Math.atan2(data[1], data[2])
                    AngleUnit.normalize(Math.toDegrees(data[0]))
                } else {
                    AngleUnit.normalize(Math.toDegrees(data[0]))
                }
            }
        }

        private suspend fun applyChange(listener: OrientationSensorEventListener) {
            var azimuth: Float? = null
            var pitch: Float? = null
            var roll: Float? = null
            // getRotationMatrix can return false, in which case the angles stay null and nothing
            // is fired.
            if (listener.lastAccelerometerSet && listener.lastMagnetometerSet && SensorManager.getRotationMatrix(
                            listener.r,
                            null,
                            listener.lastAccelerometer,
                            listener.lastMagnetometer)) {
                SensorManager.getOrientation(listener.r, listener.orientation)
                azimuth = AngleUnit.normalize(Math.toDegrees(listener.orientation[0].toDouble())).toFloat()
                pitch = Math.toDegrees(listener.orientation[1].toDouble()).toFloat()
                roll = Math.toDegrees(listener.orientation[2].toDouble()).toFloat()
            }

            if (azimuth != null && pitch != null && roll != null) {
                // Adjust the values to the current display rotation
                @Suppress("DEPRECATION") when (listener.display.rotation) {
                    Surface.ROTATION_90 -> {
                        // Example: with the display turned 90 degrees an azimuth of 300 becomes
                        // 30, and pitch and roll trade places.
                        azimuth = (azimuth + 90) % 360
                        val temp = pitch
                        pitch = roll
                        roll = temp
                    }
                    Surface.ROTATION_180 -> {
                        azimuth = (azimuth + 180) % 360
                    }
                    Surface.ROTATION_270 -> {
                        azimuth = (azimuth + 270) % 360
                        val temp = pitch
                        pitch = -roll
                        roll = -temp
                    }
                    else -> {
                        // In the natural rotation pitch and roll are only negated.
                        pitch = -pitch
                        roll = -roll
                    }
                }

                listener.fireChange(azimuth, pitch, roll!!)
            }
        }
    }
}
