/*
 * Wires the zoom and compass buttons of the map screen to the camera. onSetMapFragmentApi has to
 * come before onMapReady, because the buttons are wired in onMapReady only when the fragment API
 * is already stored. After that, the compass turn is refreshed on every camera move and when the
 * camera goes idle. onMapDestroy drops the map, and the camera callbacks then do nothing. Every
 * other map callback is a no-op.
 */
package com.fenletix.android.map.concerns

import android.content.Context
import com.fenletix.android.google_map.GoogleMapInteraction
import com.fenletix.android.map.MapPreferences
import com.fenletix.android.map.api.MapFragmentApi
import com.fenletix.android.map.api.MapInteraction
import com.fenletix.android.map.databinding.PartMapDataBinding
import com.fenletix.android.map.model.Marker
import com.fenletix.android.sensors.data.LatLng

/**
 * Zoom in / out and compass buttons of the map: the compass turns with the camera and a click on it
 * turns the map north up and flat; rotate and tilt gestures follow [MapPreferences.RotationEnabled].
 */
class MapControlsConcern(val context: Context) : MapConcern {
    private var mapFragmentApi: MapFragmentApi? = null
    private var mapInteraction: MapInteraction? = null

    override fun onSetMapFragmentApi(mapFragmentApi: MapFragmentApi) {
        this.mapFragmentApi = mapFragmentApi
    }

    override fun onMapReady(mapInteraction: GoogleMapInteraction) {
        this.mapInteraction = mapInteraction
        // The preference is read once here, so a change to it shows only when the map is ready
        // again.
        mapInteraction.setGesturesEnabled(MapPreferences.RotationEnabled.get(context))
        mapFragmentApi?.apply {
            // Each click steps one level from the zoom the camera has at that moment, passing 0 as
            // the duration.
            mapZoomIn.setOnClickListener { mapInteraction.zoomTo(mapInteraction.currentZoom + 1, 0) }
            mapZoomOut.setOnClickListener { mapInteraction.zoomTo(mapInteraction.currentZoom - 1, 0) }
            mapCompass.setOnClickListener { mapInteraction.moveTo(bearing = 0f, tilt = 0f, duration = 0) }
        }
        // Turns the compass for the camera the map starts with, before any move happens.
        onCameraMove()
    }

    override fun onCameraMove() {
        val interaction = mapInteraction ?: return
        // The icon is turned against the camera bearing. For example, with a bearing of 90 the
        // icon turns by -90.
        mapFragmentApi?.mapCompass?.rotation = -interaction.currentBearing
    }

    override fun onCameraIdle() = onCameraMove()

    override fun onMapDestroy() {
        mapInteraction = null
    }

    override fun onCameraMoveStarted(reason: Int) = Unit
    override fun onInfoWindowClick(marker: Marker) = Unit
    override fun onMapClick(latLng: LatLng): Boolean = false
    override fun onMapLongClick(latLng: LatLng): Boolean = false
    override fun onMarkerClick(marker: Marker): Boolean = false
    override fun onMarkerDrag(marker: Marker) = Unit
    override fun onMarkerDragEnd(marker: Marker) = Unit
    override fun onMarkerDragStart(marker: Marker) = Unit
    override fun setTransparency(transparency: Double) = Unit
    override fun getEntityMarker(marker: Marker) = Unit
    override fun onMapClear() = Unit
    override fun setPartMapDataBinding(partMapDataBinding: PartMapDataBinding) = Unit
}
