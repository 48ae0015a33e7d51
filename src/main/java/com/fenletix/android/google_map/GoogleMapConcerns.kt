/*
 * Bridges Google Maps callbacks to a collection of MapConcern objects, so each concern sees map,
 * camera, click and marker events in one common form. onMapReady must run first: it builds and
 * clears a GoogleMapInteraction, stores it, lets every concern initialise with it, and only then
 * registers this object as the map's listener. Marker callbacks turn the Google Marker back into
 * the app's marker through the interaction's reverse map. Markers missing from that map are
 * ignored.
 */
package com.fenletix.android.google_map

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng as GLatLng
import com.google.android.gms.maps.model.Marker
import com.fenletix.android.map.api.MapFragmentApi
import com.fenletix.android.map.concerns.MapConcern

class GoogleMapConcerns(
    val context: Context,
    val mapConcerns: Collection<MapConcern>,
    private val mapFragmentApi: MapFragmentApi,
) : OnMapReadyCallback,
    GoogleMap.OnMapClickListener,
    GoogleMap.OnMapLongClickListener,
    GoogleMap.OnCameraMoveStartedListener,
    GoogleMap.OnCameraMoveListener,
    GoogleMap.OnCameraIdleListener,
    GoogleMap.OnInfoWindowClickListener,
    GoogleMap.OnMarkerClickListener,
    GoogleMap.OnMarkerDragListener {

    /**
     * Stays null until onMapReady, and click and marker handlers return early while it is null.
     */
    var mapInteraction: GoogleMapInteraction? = null

    override fun onCameraIdle() = mapConcerns.forEach { it.onCameraIdle() }
    override fun onCameraMove() = mapConcerns.forEach { it.onCameraMove() }
    override fun onCameraMoveStarted(reason: Int) = mapConcerns.forEach { it.onCameraMoveStarted(reason) }

    /**
     * With a click filter set, only the listener registered under that tag gets the (long) click;
     * otherwise the concerns, then the registered listeners, until one consumes it.
     */
    override fun onMapClick(point: GLatLng) {
        val interaction = mapInteraction ?: return
        val latLng = point.toLatLng()
        val filter = mapFragmentApi.clickFilter
        // With a filter set, the concerns are skipped, and if no listener is registered under that
        // tag the click is dropped.
        if (filter != null) interaction.mapFilteredClickListeners[filter]?.onMapClick(latLng)
        else mapConcerns.any { it.onMapClick(latLng) } || interaction.mapClickListeners.values.any { it.onMapClick(latLng) }
    }

    override fun onMapLongClick(point: GLatLng) {
        val interaction = mapInteraction ?: return
        val latLng = point.toLatLng()
        val filter = mapFragmentApi.longClickFilter
        if (filter != null) interaction.mapLongClickListeners[filter]?.onMapLongClick(latLng)
        else mapConcerns.any { it.onMapLongClick(latLng) } || interaction.mapLongClickListeners.values.any { it.onMapLongClick(latLng) }
    }

    override fun onInfoWindowClick(marker: Marker) {
        (mapInteraction?.markerReverseMap?.get(marker))?.let { m -> mapConcerns.forEach { it.onInfoWindowClick(m) } }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        val interaction = GoogleMapInteraction(context, googleMap)
        // Cleared before it is stored or handed to the concerns, so each concern starts from an
        // empty interaction.
        interaction.clear()
        this.mapInteraction = interaction
        mapConcerns.forEach { it.onMapReady(interaction) }
        // Registered after the concerns' onMapReady, so no event reaches this object before the
        // concerns are initialised.
        googleMap.setOnCameraMoveStartedListener(this)
        googleMap.setOnCameraMoveListener(this)
        googleMap.setOnCameraIdleListener(this)
        googleMap.setOnInfoWindowClickListener(this)
        googleMap.setOnMarkerClickListener(this)
        googleMap.setOnMarkerDragListener(this)
        googleMap.setOnMapClickListener(this)
        googleMap.setOnMapLongClickListener(this)
        googleMap.setInfoWindowAdapter(InfoWindowAdapter(context) { interaction.getMarker(it) })
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        // Consumed if any concern consumed the click
        val concern = (mapInteraction?.markerReverseMap?.get(marker))?.let { m ->
            mapConcerns.map { it.onMarkerClick(m) }.takeIf { it.isNotEmpty() }?.reduce { acc, b -> acc || b }
        }
        // Null for an unknown marker or an empty concern list gives false, which lets the map run
        // its default marker-click behaviour.
        return concern ?: false
    }

    override fun onMarkerDrag(marker: Marker) {
        (mapInteraction?.markerReverseMap?.get(marker))?.let { m ->
            m.position = marker.position.toLatLng()
            mapConcerns.forEach { it.onMarkerDrag(m) }
        }
    }

    override fun onMarkerDragEnd(marker: Marker) {
        (mapInteraction?.markerReverseMap?.get(marker))?.let { m ->
            m.position = marker.position.toLatLng()
            mapConcerns.forEach { it.onMarkerDragEnd(m) }
        }
    }

    override fun onMarkerDragStart(marker: Marker) {
        (mapInteraction?.markerReverseMap?.get(marker))?.let { m ->
            m.position = marker.position.toLatLng()
            mapConcerns.forEach { it.onMarkerDragStart(m) }
        }
    }
}
