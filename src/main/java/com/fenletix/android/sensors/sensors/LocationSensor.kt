package com.fenletix.android.sensors.sensors

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.os.Handler

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.fenletix.android.injection.ActivityInjector
import com.fenletix.android.sensors.REQUEST_CODE_LOCATION_SENSOR_PERMISSION
import com.fenletix.android.sensors.api.LocationListener
import com.fenletix.android.sensors.api.LocationSensorEventListener
import com.fenletix.android.sensors.fragments.LocationRationaleFragment

import dagger.hilt.EntryPoints

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Location sensor. Relies on the older [LocationManager] as well as the newer Google Play Services
 */
class LocationSensor(val applicationContext: Context,
                     val handler: Handler,
                     val backgroundDispatcher: CoroutineDispatcher) : AbstractSensor() {

    companion object {
        /**
         * A [List] of [String] with the permissions needed for this sensor.
         */
        val PERMISSIONS = listOfNotNull(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Used to determine if Google Play Services are available or the old Android location sensor is to be used
     */
    enum class Type {
        /**
         * Android builtin location services
         */
        ANDROID,

        /**
         * Google play services
         */
        GMS
    }

    var locationManager: LocationManager? = null
    var fusedLocationClient: FusedLocationProviderClient? = null

    /**
     * Checks for availability of Google Play Services to decide which [Type] of location service to use.
     *
     * @return [Type]
     */
    fun getLocationType(): Type {
        return if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(applicationContext, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
                == ConnectionResult.SUCCESS) Type.GMS else Type.ANDROID
    }

    override val permissions: List<String> get() = PERMISSIONS

    @SuppressLint("MissingPermission")
    override fun register(interval: Int, listener: Any, fastestInterval: Int) {
        val locationListener = listener as LocationListener
        // A listener already in listenerMap is ignored, so the first interval and fastest interval
        // given for it stay in effect.
        if (!listenerMap.containsKey(locationListener)) {
            val locationSensorEventListener = LocationSensorEventListener(backgroundDispatcher, locationListener)
            // The wrapper is stored so unregister and stopForTesting can remove the same object
            // that was handed to the location service.
            listenerMap[locationListener] = Triple(locationSensorEventListener, interval, fastestInterval)
            // The service type is checked again on every call, so registering, removing and
            // stopping must all see the same Play Services availability for updates to be removed
            // from the right service.
            when (getLocationType()) {
                Type.ANDROID -> {
                    if (locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true) {
                        // The interval is in milliseconds, as the provider takes it. The provider
                        // is only asked when GPS is enabled, and locationManager is null until
                        // start() has run.
                        locationManager?.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval.toLong(), 10.0F,
                                locationSensorEventListener, handler.looper)
                    }
                }
                // Without start() the client is null and the request is silently skipped, although
                // the listener stays recorded in listenerMap and a later register call for it does
                // nothing.
                Type.GMS -> fusedLocationClient?.requestLocationUpdates(LocationRequest.create().apply {
                    // Both intervals are in milliseconds, as on the Android path.
                    this.interval = interval.toLong()
                    this.fastestInterval = fastestInterval.toLong()
                    priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                }, locationSensorEventListener, handler.looper)
            }
        }
    }


    override fun start() {
        when (getLocationType()) {
            Type.ANDROID -> locationManager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            Type.GMS -> fusedLocationClient = LocationServices.getFusedLocationProviderClient(applicationContext)
        }
    }

    /**
     * Only drops the reference; updates still registered are not removed here.
     */
    override fun stop() {
        when (getLocationType()) {
            Type.ANDROID -> locationManager = null
            Type.GMS -> fusedLocationClient = null
        }
    }

    /**
     * Removes the location updates of all registered listeners and stops the sensor
     */
    fun stopForTesting() {
        // Updates are removed while the service objects are still set, because stop() clears them
        // afterwards; the entries stay in listenerMap.
        listenerMap.values.forEach { values ->
            ((values as Triple<*, *, *>).first as LocationSensorEventListener).let { listener ->
                when (getLocationType()) {
                    Type.ANDROID -> locationManager?.removeUpdates(listener)
                    Type.GMS -> fusedLocationClient?.removeLocationUpdates(listener)
                }
            }
        }
        stop()
    }

    override fun unregister(listener: Any) {
        val locationListener = listener as LocationListener
        // The entry is removed before its updates are cancelled; an unknown listener leaves
        // everything unchanged.
        val values = listenerMap.remove(locationListener)
        if (values != null) {
            ((values as Triple<*, *, *>).first as LocationSensorEventListener).let { locationSensorEventListener ->
                when (getLocationType()) {
                    Type.ANDROID -> locationManager?.removeUpdates(locationSensorEventListener)
                    Type.GMS -> fusedLocationClient?.removeLocationUpdates(locationSensorEventListener)
                }
            }
        }
    }

    override val requestCode: Int get() = REQUEST_CODE_LOCATION_SENSOR_PERMISSION

    /**
     * onFinished is never invoked here.
     */
    override fun permissionRationale(activity: Activity, onFinished: (granted: Boolean) -> Unit) {
        val activityInjector = EntryPoints.get(activity, ActivityInjector::class.java)
        activityInjector.interaction().startWith(LocationRationaleFragment())
    }
}
