package com.fenletix.android.sensors.api

import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.LatLng

/**
 * Combines location, speed and heading callbacks so one positioning source can feed all of them.
 */
interface LocationListener : SpeedListener, HeadingListener {

    /**
     * The event is fired when location is changed.
     * This variant provides accuracy (in meters), speed (in knots), bearing (in degrees)
     */
    suspend fun onLocationChanged(
            latLng: LatLng,
            time: Long,
            accuracy: Double?,
            speed: Double?,
            bearing: Double?)

    /**
     * The event is fired when location is changed.
     * This variant only passes the basic location information and is fired before the variant with all the details.
     */
    suspend fun onLocationChanged(latLng: LatLng, time: Long, accuracy: Double?, source: DataSource)

    /** The event is fired if location has altitude information. (in meters) */
    suspend fun onAltitudeChanged(meters: Double, source: DataSource)

}
