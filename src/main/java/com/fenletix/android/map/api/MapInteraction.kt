package com.fenletix.android.map.api

import com.fenletix.android.map.model.Circle
import com.fenletix.android.map.model.Marker
import com.fenletix.android.map.model.Polygon
import com.fenletix.android.map.model.Polyline
import com.fenletix.android.map.model.TileOverlay
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.android.sensors.data.LatLngBounds

/**
 * Abstraction over a map implementation so that concerns and fragments can drive the map without
 * depending on one map library directly.
 */
interface MapInteraction {
    /**
     * Underlying map object of the implementation, exposed untyped; callers must cast it to the
     * concrete map type they expect.
     */
    val map: Any

    /**
     * Null while the camera position is not yet known.
     */
    val currentCenter: LatLng?
    val currentZoom: Float
    /**
     * Bearing in degrees from North, as passed to moveTo.
     */
    val currentBearing: Float
    /**
     * Tilt as the angle from directly facing the Earth's surface, as passed to moveTo.
     */
    val currentTilt: Float

    /**
     * Listeners keyed by tag; registering again with the same tag replaces the previous listener,
     * since a map holds one value per key.
     */
    val mapFilteredClickListeners: MutableMap<String, OnMapClickListener>
    /**
     * Listeners keyed by tag, filled by registerMapClickListener; the tag lets a listener be found
     * or replaced later.
     */
    val mapClickListeners: MutableMap<String, OnMapClickListener>
    /**
     * Long click listeners keyed by tag, filled by registerMapLongClickListener.
     */
    val mapLongClickListeners: MutableMap<String, OnMapLongClickListener>

    /**
     * Null while the visible region cannot be determined.
     */
    val visibleRegionBounds: LatLngBounds?


    /**
     * Sets the behaviour for any user interface gestures on the map.
     *
     * @param enable {@code true} to enable all user interface gestures, {@code false} to disable all user interface gestures
     */
    fun setGesturesEnabled(enable: Boolean)

    /**
     * Remove everything from the map
     */
    fun clear()


    /**
     * Register map click listener to specified tag
     * @param tag Tag which will be used to identify listener (can be later obtained in the map click listener)
     * @param mapClickListener Map click listener to be invoked when click on a map is done
     */
    fun registerMapFilteredClickListener(tag: String, mapClickListener: OnMapClickListener)

    /**
     * Register map click listener to specified tag
     * @param tag Tag which will be used to identify listener (can be later obtained in the map click listener)
     * @param mapClickListener Map click listener to be invoked when click on a map is done
     */
    fun registerMapClickListener(tag: String, mapClickListener: OnMapClickListener)

    /**
     * Register map long click listener to specified tag
     * @param tag Tag which will be used to identify listener (can be later obtained in the map click listener)
     * @param mapLongClickListener Map click listener to be invoked when click on a map is done
     */
    fun registerMapLongClickListener(tag: String, mapLongClickListener: OnMapLongClickListener)

    /**
     * Convert marker to simple {@link Marker} model
     * @param marker Marker to be converter
     * @return Model of specified marker
     */
    fun getMarker(marker: Any): Marker?


    /**
     * Perform zoom to specified zoom level
     * @param zoom Zoom level to be set
     * @param duration Number of milliseconds the animation should last
     */
    fun zoomTo(zoom: Float, duration: Int? = null)

    /**
     * Perform zoom to specified position and zoom level, with optional bearing and tilt
     * @param latLng New center position
     * @param zoom New zoom value
     * @param bearing New bearing value, from North
     * @param tilt New angle from directly facing the Earth's surface
     * @param duration Number of milliseconds the animation should last
     */
    fun moveTo(latLng: LatLng? = null, zoom: Float? = null, bearing: Float? = null,
               tilt: Float? = null, duration: Int? = null)

    /**
     * Pan the map to be centered at specified position, with optional zoom
     * @param latLng New center position
     * @param zoom New zoom value
     * @param duration Number of milliseconds the animation should last
     */
    fun moveTo(latLng: LatLng, zoom: Float? = null, duration: Int? = null)

    /**
     * Move the map to have the specified bounds be in its center
     * @param bounds Bound to be in the center
     * @param padding Number of pixels the bounds should be padded
     * @param duration Number of milliseconds the animation should last
     */
    fun moveTo(bounds: LatLngBounds, padding: Int = 0, duration: Int? = null)


    /**
     * Add marker to a map
     * @param marker Marker to be added
     */
    fun addMarker(marker: Marker)

    /**
     * Update marker on a map
     * @param marker Marker to be updated
     */
    fun updateMarker(marker: Marker)

    /**
     * Remove marker from a map
     * @param marker Marker to be removed
     */
    fun removeMarker(marker: Marker)

    /**
     * Add polyline to a map
     * @param polyline Polyline to be added
     */
    fun addPolyline(polyline: Polyline)

    /**
     * Update polyline on a map
     * @param polyline Polyline to be updated
     */
    fun updatePolyline(polyline: Polyline)

    /**
     * Remove polyline from a map
     * @param polyline Polyline to be removed
     */
    fun removePolyline(polyline: Polyline)

    /**
     * Add polygon to a map
     * @param polygon Polygon to be added
     */
    fun addPolygon(polygon: Polygon)

    /**
     * Update polygon on a map
     * @param polygon Polygon to be updated
     */
    fun updatePolygon(polygon: Polygon)

    /**
     * Remove polygon from a map
     * @param polygon Polygon to be removed
     */
    fun removePolygon(polygon: Polygon)

    /**
     * Add circle to a map
     * @param circle Circle to be added
     */
    fun addCircle(circle: Circle)

    /**
     * Update circle on a map
     * @param circle Circle to be updated
     */
    fun updateCircle(circle: Circle)

    /**
     * Remove circle from a map
     * @param circle Circle to be removed
     */
    fun removeCircle(circle: Circle)

    /**
     * Add tile overlay to a map
     * @param tileOverlay Tile overlay to be added
     */
    fun addTileOverlay(tileOverlay: TileOverlay)

    /**
     * Update tile overlay on a map
     * @param tileOverlay Tile overlay to be updated
     */
    fun updateTileOverlay(tileOverlay: TileOverlay)

    /**
     * Remove tile overlay from a map
     * @param tileOverlay Tile overlay to be removed
     */
    fun removeTileOverlay(tileOverlay: TileOverlay)

    /**
     * Clear cache from the tile overlay
     * @param tileOverlay Tile overlay to be cleared the cache from
     */
    fun clearTileOverlayCache(tileOverlay: TileOverlay)

    /**
     * Turns off default behaviour of the underlying map; which defaults are affected depends on
     * the implementation.
     */
    fun disableDefault()
}
