/*
 * Sets the map camera once a map is ready, using a point, zoom or bounds from the fragment
 * arguments, or else the last camera position saved in MapPreferences. onCreate reads the
 * arguments, so it has to run before onMapReady for them to take effect. onMapReady stores the map
 * interaction and starts a reload job. onLoad works out an optional target marker and the camera
 * move on the IO dispatcher, then applies them on the main dispatcher. onPause saves the current
 * camera to preferences, and onMapDestroy clears the interaction and the restore flag.
 */
package com.fenletix.android.map.concerns

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.fenletix.android.concerns.FragmentWithLoaderConcern
import com.fenletix.android.google_map.GoogleMapInteraction
import com.fenletix.android.map.MapPreferences
import com.fenletix.android.map.R
import com.fenletix.android.map.api.MapFragmentApi
import com.fenletix.android.map.api.MapInteraction
import com.fenletix.android.map.databinding.PartMapDataBinding
import com.fenletix.android.map.model.Marker
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.android.sensors.data.LatLngBounds
import com.fenletix.android.sensors.data.format
import com.fenletix.android.support.getValue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MapInitialCameraPointConcern(
    val context: Context,
    private val mainDispatcher: CoroutineDispatcher,
    override val ioDispatcher: CoroutineDispatcher,
    private val fragment: Fragment
) : FragmentWithLoaderConcern(), MapConcern {

    /**
     * Filled from fragment arguments in onCreate; each stays null when its key is absent.
     */
    private var point: LatLng? = null
    private var zoom: Float? = null
    private var bounds: LatLngBounds? = null
    /**
     * Decides whether onLoad drops a target marker on the point.
     */
    private var showPointMarker: Boolean = false
    /**
     * Null until onMapReady and again after onMapDestroy; onLoad and onPause skip all map work
     * while it is null.
     */
    private var mapInteraction: MapInteraction? = null
    /**
     * Makes sure the stored camera position is restored at most once per map.
     */
    private val lastCameraPositionSet = AtomicBoolean(false)

    override fun getEntityMarker(marker: Marker) {
        // NOTE: Do nothing
    }

    override fun onAttach(fragment: Fragment) {
        super.onAttach(fragment)
    }

    override fun onCameraIdle() {
        // NOTE: Do nothing
    }

    override fun onCameraMove() {
        // NOTE: Do nothing
    }

    override fun onCameraMoveStarted(reason: Int) {
        // NOTE: Do nothing
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Each argument is read only when its key is present, so a missing key leaves the field
        // null instead of calling getValue.
        point = fragment.arguments?.takeIf { it.containsKey("mapInitialCameraPoint.location") }
            ?.let { it.getValue<LatLng>("mapInitialCameraPoint.location") }
        zoom = fragment.arguments?.takeIf { it.containsKey("mapInitialCameraPoint.zoom") }
            ?.let { it.getValue<Float>("mapInitialCameraPoint.zoom") }
        // Unlike the other arguments, this one has a default: a missing key means the marker is
        // shown.
        showPointMarker =
            fragment.arguments?.takeIf { it.containsKey("mapInitialCameraPoint.showPoint") }
                ?.let { it.getValue<Boolean>("mapInitialCameraPoint.showPoint") }
                ?: true
        bounds = fragment.arguments?.takeIf { it.containsKey("mapInitialCameraPoint.bounds") }
            ?.let { it.getValue<LatLngBounds>("mapInitialCameraPoint.bounds") }
    }

    override fun onInfoWindowClick(marker: Marker) {
        // NOTE: Do nothing
    }

    override suspend fun onLoad() {
        withContext(ioDispatcher) {
            // Without a ready map there is nowhere to move the camera, so the load ends here.
            if (mapInteraction == null) return@withContext
            val point = this@MapInitialCameraPointConcern.point
            // A marker is built only when showPointMarker is set and both coordinates are finite.
            // The center below uses the unfiltered point, so a NaN latitude still moves the camera
            // but adds no marker.
            val markers = point
                ?.takeIf { this@MapInitialCameraPointConcern.showPointMarker }
                ?.takeIf { !it.latitude.isInfinite() && !it.latitude.isNaN() }
                ?.takeIf { !it.longitude.isInfinite() && !it.longitude.isNaN() }
                ?.let {
                    Marker(
                        it,
                        R.drawable.marker_target,
                        it.format(context)
                    )
                }
            val center = point
            val zoom = this@MapInitialCameraPointConcern.zoom
            val bounds = this@MapInitialCameraPointConcern.bounds
                ?.takeIf { it.northeast.latitude < 90.0 && it.southwest.latitude > -90.0 }
            // An explicit target clears the location, bearing and tilt locks, so they do not
            // override the requested view.
            if (center != null || bounds != null) {
                MapPreferences.LocationLocked.reset(context)
                MapPreferences.BearingLocked.reset(context)
                MapPreferences.TiltLocked.reset(context)
            }
            // Marker and camera calls are made on the main dispatcher, after the preference work
            // above has finished on IO.
            withContext(mainDispatcher) {
                markers?.let { mapInteraction?.addMarker(it) }
                when {
                    center != null -> mapInteraction?.moveTo(center, zoom)
                    bounds != null -> mapInteraction?.moveTo(bounds, 50)
                    zoom != null -> mapInteraction?.zoomTo(zoom)
                    else -> {
                        // Restore the last stored camera position only once for each map
                        if (lastCameraPositionSet.compareAndSet(false, true)) {
                            // A NaN preference means no position was stored; the camera moves only
                            // when both latitude and longitude are present, and a NaN zoom, bearing
                            // or tilt keeps the camera's own.
                            val locationLatitude = MapPreferences.Latitude.get(context)
                                .toDouble().takeUnless { it.isNaN() }
                            val locationLongitude = MapPreferences.Longitude.get(context)
                                .toDouble().takeUnless { it.isNaN() }
                            val locationZoom = MapPreferences.Zoom.get(context)
                                .toFloat().takeUnless { it.isNaN() }
                            val locationBearing = MapPreferences.Bearing.get(context).takeUnless { it.isNaN() }
                            val locationTilt = MapPreferences.Tilt.get(context).takeUnless { it.isNaN() }
                            if (locationLatitude != null && locationLongitude != null) {
                                mapInteraction?.moveTo(
                                    LatLng(locationLatitude, locationLongitude),
                                    locationZoom,
                                    locationBearing,
                                    locationTilt
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onMapClear() {
        // NOTE: Do nothing
    }

    override fun onMapClick(latLng: LatLng): Boolean {
        return false
    }

    override fun onMapDestroy() {
        // Dropping the interaction makes later loads and pauses skip all map work; the next map
        // restores the last camera again.
        mapInteraction = null
        // Cleared so that the next map restores the saved camera again.
        lastCameraPositionSet.set(false)
    }

    override fun onMapLongClick(latLng: LatLng): Boolean {
        return false
    }

    override fun onMapReady(mapInteraction: GoogleMapInteraction) {
        this.mapInteraction = mapInteraction
        // Marks the concern as ready before the reload is launched; the new job replaces any
        // earlier reference in loadJob.
        readyToRun.set(true)
        loadJob = CoroutineScope(ioDispatcher).launch { reload() }
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        return false
    }

    override fun onMarkerDrag(marker: Marker) {
        // NOTE: Do nothing
    }

    override fun onMarkerDragEnd(marker: Marker) {
        // NOTE: Do nothing
    }

    override fun onMarkerDragStart(marker: Marker) {
        // NOTE: Do nothing
    }

    override fun onPause(owner: LifecycleOwner) {
        // Saves the camera only while a map is attached, so a pause after onMapDestroy keeps the
        // previously stored values.
        mapInteraction?.let { mapInteraction ->
            MapPreferences.Bearing.set(
                context,
                if (MapPreferences.RotationEnabled.get(context)) mapInteraction.currentBearing
                else 0f
            )
            MapPreferences.Tilt.set(context, mapInteraction.currentTilt)
            MapPreferences.Zoom.set(context, mapInteraction.currentZoom)
            // When the map reports no center, latitude and longitude keep their previous values
            // while bearing, tilt and zoom are still overwritten.
            mapInteraction.currentCenter?.let {
                MapPreferences.Latitude.set(context, it.latitude)
                MapPreferences.Longitude.set(context, it.longitude)
            }
        }
        // The base pause runs only after the camera has been saved.
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        // NOTE: Do nothing
    }

    override fun onSetMapFragmentApi(mapFragmentApi: MapFragmentApi) {
        // NOTE: Do nothing
    }

    override fun setPartMapDataBinding(partMapDataBinding: PartMapDataBinding) {
        // NOTE: Do nothing
    }

    override fun setTransparency(transparency: Double) {
        // NOTE: Do nothing
    }
}
