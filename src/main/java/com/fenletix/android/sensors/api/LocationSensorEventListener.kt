/*
 * Bridges location fixes from both the Play Services fused callback and the platform location
 * listener into the app's LocationListener. Each Location is handled in its own coroutine launched
 * on backgroundDispatcher, so the Android callback returns right away and the suspend listener
 * methods run there. Within one fix the calls go in a fixed order: basic position first, then
 * speed, bearing and altitude when present, then the detailed position event. Speed is converted
 * from metres per second to knots before it is passed on.
 */
package com.fenletix.android.sensors.api

import android.location.Location

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.android.units.SpeedUnit

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LocationSensorEventListener(
        private val backgroundDispatcher: CoroutineDispatcher,
        private val listener: LocationListener) : LocationCallback(), android.location.LocationListener {

    /**
     * Handles a single platform fix; onLocationResult repeats the same steps per location, so a
     * change to one path needs the same change in the other.
     */
    override fun onLocationChanged(location: Location) {
        CoroutineScope(backgroundDispatcher).launch {
            val latLng = LatLng(location.latitude, location.longitude)
            val time = location.time
            // Accuracy, speed and bearing become null when the fix lacks them, and the matching
            // separate event is skipped; a fix without a bearing, for example, produces no heading
            // event.
            val accuracy = if (location.hasAccuracy()) location.accuracy.toDouble() else null
            listener.onLocationChanged(latLng, time, accuracy, DataSource.SENSOR)
            if (location.hasSpeed()) {
                // Example: 5 m/s becomes about 9.72 knots.
                val speed = SpeedUnit.METER_PER_SECOND.convertTo(SpeedUnit.KNOTS, location.speed.toDouble())
                listener.onSpeedChanged(speed, Reference.POSITIONING, DataSource.SENSOR)
            }
            if (location.hasBearing()) {
                val bearing = location.bearing.toDouble()
                // A bearing from a fix is reported as a true heading with positioning as its
                // reference.
                listener.onHeadingChanged(bearing, Heading.TRUE, Reference.POSITIONING, DataSource.SENSOR)
            }
            if (location.hasAltitude()) {
                val altitude = location.altitude
                listener.onAltitudeChanged(altitude, DataSource.SENSOR)
            }

            val speed = if (location.hasSpeed()) SpeedUnit.METER_PER_SECOND.convertTo(
                    SpeedUnit.KNOTS, location.speed.toDouble())
            else null
            val bearing = if (location.hasBearing()) location.bearing.toDouble() else null
            listener.onLocationChanged(latLng, time, accuracy, speed, bearing)
        }
    }

    override fun onLocationResult(locationResult: LocationResult) {
        // A result may carry several fixes; each gets its own coroutine, and the launches are not
        // awaited, so this code does not order the listener calls of different fixes.
        for (location in locationResult.locations) {
            CoroutineScope(backgroundDispatcher).launch {
                val latLng = LatLng(location.latitude, location.longitude)
                val time = location.time
                val accuracy = if (location.hasAccuracy()) location.accuracy.toDouble() else null
                listener.onLocationChanged(latLng, time, accuracy, DataSource.SENSOR)
                if (location.hasSpeed()) {
                    val speed = SpeedUnit.METER_PER_SECOND.convertTo(SpeedUnit.KNOTS, location.speed.toDouble())
                    listener.onSpeedChanged(speed, Reference.POSITIONING, DataSource.SENSOR)
                }
                if (location.hasBearing()) {
                    val bearing = location.bearing.toDouble()
                    listener.onHeadingChanged(bearing, Heading.TRUE, Reference.POSITIONING, DataSource.SENSOR)
                }
                if (location.hasAltitude()) {
                    val altitude = location.altitude
                    listener.onAltitudeChanged(altitude, DataSource.SENSOR)
                }

                val speed = if (location.hasSpeed()) SpeedUnit.METER_PER_SECOND.convertTo(
                        SpeedUnit.KNOTS, location.speed.toDouble())
                else null
                val bearing = if (location.hasBearing()) location.bearing.toDouble() else null
                listener.onLocationChanged(latLng, time, accuracy, speed, bearing)


            }
        }
    }

    override fun onProviderEnabled(provider: String) {}
    override fun onProviderDisabled(provider: String) {}
}
