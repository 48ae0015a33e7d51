/*
 * Stores the map interaction given in onMapReady and drops it in onMapDestroy. Each time the
 * camera comes to rest, it compares the current zoom with the registry's range and animates back
 * to the nearer end when the zoom falls outside. All other callbacks do nothing, and the three
 * click callbacks return false.
 */
package com.fenletix.android.map.concerns

import com.fenletix.android.google_map.GoogleMapInteraction
import com.fenletix.android.map.MapRegistry
import com.fenletix.android.map.api.MapFragmentApi
import com.fenletix.android.map.api.MapInteraction
import com.fenletix.android.map.databinding.PartMapDataBinding
import com.fenletix.android.map.model.Marker
import com.fenletix.android.sensors.data.LatLng

/**
 * Keeps the map zoom within the zoom range of the map registry
 */
class MapAssureZoomBoundariesConcern : MapConcern {

    /**
     * Null before onMapReady and after onMapDestroy; while null, onCameraIdle does no check.
     */
    @JvmField
    var mapInteraction: MapInteraction? = null

    override fun onSetMapFragmentApi(mapFragmentApi: MapFragmentApi) {
    }

    override fun onMapReady(mapInteraction: GoogleMapInteraction) {
        this.mapInteraction = mapInteraction
    }

    override fun onCameraMoveStarted(reason: Int) {
    }

    override fun onCameraMove() {

    }

    override fun onCameraIdle() {
        mapInteraction?.run {
            val zoom = currentZoom
            // With a range of 3..18, an idle zoom of 2.5 animates to 3 and 19.2 animates to 18,
            // while 18.0 triggers no call.
            when {
                // Int.MAX_VALUE as the duration animates with the map's default duration.
                zoom < MapRegistry.zoomRange.first -> zoomTo(MapRegistry.zoomRange.first.toFloat(), Int.MAX_VALUE)
                zoom > MapRegistry.zoomRange.last -> zoomTo(MapRegistry.zoomRange.last.toFloat(), Int.MAX_VALUE)
            }
        }
    }

    override fun onInfoWindowClick(marker: Marker) {
    }

    override fun onMapClear() {
    }

    override fun onMapClick(latLng: LatLng): Boolean {
        return false
    }

    override fun onMapLongClick(latLng: LatLng): Boolean {
        return false
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        return false
    }

    override fun onMarkerDrag(marker: Marker) {
    }

    override fun onMarkerDragEnd(marker: Marker) {
    }

    override fun onMarkerDragStart(marker: Marker) {
    }

    override fun onMapDestroy() {
        // Clearing the reference keeps later idle events from zooming a destroyed map.
        mapInteraction = null
    }

    override fun setPartMapDataBinding(partMapDataBinding: PartMapDataBinding) {
    }

    override fun getEntityMarker(marker: Marker) {}

    override fun setTransparency(transparency: Double) {

    }
}
