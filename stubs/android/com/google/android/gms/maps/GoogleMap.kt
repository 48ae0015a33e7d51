// Stand-in of the Maps SDK for this build (Google Play services is absent): a map that keeps its shapes and camera and draws nothing.
package com.google.android.gms.maps

import android.view.View
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.VisibleRegion

/**
 * Camera moves finish at once (move started, move, the callback's onFinish, idle). What a user
 * would do on the map is done by [click], [longClick], [clickMarker], [dragMarker] and
 * [clickInfoWindow]; [markers], [circles], [polygons], [polylines], [tileOverlays] and
 * [infoWindow] tell what is on it.
 */
class GoogleMap internal constructor(private val view: View) {
    companion object {
        const val MAP_TYPE_NONE = 0
        const val MAP_TYPE_NORMAL = 1
    }

    fun interface OnCameraMoveStartedListener {
        fun onCameraMoveStarted(reason: Int)
        companion object {
            const val REASON_GESTURE = 1
            const val REASON_API_ANIMATION = 2
            const val REASON_DEVELOPER_ANIMATION = 3
        }
    }
    fun interface OnCameraMoveListener { fun onCameraMove() }
    fun interface OnCameraIdleListener { fun onCameraIdle() }
    fun interface OnMapClickListener { fun onMapClick(point: LatLng) }
    fun interface OnMapLongClickListener { fun onMapLongClick(point: LatLng) }
    fun interface OnMarkerClickListener { fun onMarkerClick(marker: Marker): Boolean }
    fun interface OnInfoWindowClickListener { fun onInfoWindowClick(marker: Marker) }
    interface OnMarkerDragListener {
        fun onMarkerDragStart(marker: Marker)
        fun onMarkerDrag(marker: Marker)
        fun onMarkerDragEnd(marker: Marker)
    }
    interface InfoWindowAdapter {
        fun getInfoWindow(marker: Marker): View?
        fun getInfoContents(marker: Marker): View?
    }
    interface CancelableCallback {
        fun onFinish()
        fun onCancel()
    }

    /** Everything added and not removed, in the order added. */
    internal val drawn = mutableListOf<Any>()
    val markers get() = drawn.filterIsInstance<Marker>()
    val circles get() = drawn.filterIsInstance<Circle>()
    val polygons get() = drawn.filterIsInstance<Polygon>()
    val polylines get() = drawn.filterIsInstance<Polyline>()
    val tileOverlays get() = drawn.filterIsInstance<TileOverlay>()

    var mapType = MAP_TYPE_NORMAL
    val uiSettings = UiSettings()
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f)
        private set

    /** The info window shown by the last marker click, as the adapter made it (null: none or the default one). */
    var infoWindow: View? = null
        private set
    private var infoWindowMarker: Marker? = null

    private var moveStarted: OnCameraMoveStartedListener? = null
    private var move: OnCameraMoveListener? = null
    private var idle: OnCameraIdleListener? = null
    private var mapClick: OnMapClickListener? = null
    private var mapLongClick: OnMapLongClickListener? = null
    private var markerClick: OnMarkerClickListener? = null
    private var markerDrag: OnMarkerDragListener? = null
    private var infoWindowClick: OnInfoWindowClickListener? = null
    private var infoWindowAdapter: InfoWindowAdapter? = null

    fun setOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener?) { moveStarted = listener }
    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) { move = listener }
    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) { idle = listener }
    fun setOnMapClickListener(listener: OnMapClickListener?) { mapClick = listener }
    fun setOnMapLongClickListener(listener: OnMapLongClickListener?) { mapLongClick = listener }
    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) { markerClick = listener }
    fun setOnMarkerDragListener(listener: OnMarkerDragListener?) { markerDrag = listener }
    fun setOnInfoWindowClickListener(listener: OnInfoWindowClickListener?) { infoWindowClick = listener }
    fun setInfoWindowAdapter(adapter: InfoWindowAdapter?) { infoWindowAdapter = adapter }

    fun addMarker(options: MarkerOptions) = Marker(drawn, options).also { drawn += it }
    fun addCircle(options: CircleOptions) = Circle(drawn, options).also { drawn += it }
    fun addPolygon(options: PolygonOptions) = Polygon(drawn, options).also { drawn += it }
    fun addPolyline(options: PolylineOptions) = Polyline(drawn, options).also { drawn += it }
    fun addTileOverlay(options: TileOverlayOptions) = TileOverlay(drawn, options).also { drawn += it }

    fun clear() {
        drawn.clear()
        hideInfoWindow()
    }

    val projection get() = Projection(visibleRegion())

    fun moveCamera(update: CameraUpdate) = move(update, null)
    fun animateCamera(update: CameraUpdate, callback: CancelableCallback?) = move(update, callback)
    /**
     * durationMs is ignored and never checked; the SDK animates over it and throws
     * IllegalArgumentException unless it is positive.
     */
    fun animateCamera(update: CameraUpdate, durationMs: Int, callback: CancelableCallback?) = move(update, callback)

    private fun move(update: CameraUpdate, callback: CancelableCallback?,
                     reason: Int = OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
        val next = update.next(cameraPosition, this)
        moveStarted?.onCameraMoveStarted(reason)
        cameraPosition = next
        move?.onCameraMove()
        callback?.onFinish()
        idle?.onCameraIdle()
    }

    fun click(point: LatLng) {
        hideInfoWindow()
        mapClick?.onMapClick(point)
    }

    fun longClick(point: LatLng) = mapLongClick?.onMapLongClick(point)

    /** Unless the listener consumes the click, the marker's info window opens and the camera moves to it, as the SDK does. */
    fun clickMarker(marker: Marker): Boolean {
        if (markerClick?.onMarkerClick(marker) == true) return true
        infoWindowMarker = marker
        infoWindow = infoWindowAdapter?.let { it.getInfoWindow(marker) ?: it.getInfoContents(marker) }
        move(CameraUpdateFactory.newLatLng(marker.position), null, OnCameraMoveStartedListener.REASON_API_ANIMATION)
        return false
    }

    fun clickInfoWindow() = infoWindowMarker?.let { infoWindowClick?.onInfoWindowClick(it) }

    /** Only a draggable marker moves. */
    fun dragMarker(marker: Marker, to: LatLng) {
        if (!marker.isDraggable) return
        markerDrag?.onMarkerDragStart(marker)
        marker.position = to
        markerDrag?.onMarkerDrag(marker)
        markerDrag?.onMarkerDragEnd(marker)
    }

    private fun hideInfoWindow() {
        infoWindowMarker = null
        infoWindow = null
    }

    /** The view's size less [paddingPx] on each side, in dp (the unit of the 256-dp map tiles). */
    internal fun sizeDp(paddingPx: Int): Pair<Float, Float> {
        val density = view.resources.displayMetrics.density
        return (view.width - 2f * paddingPx) / density to (view.height - 2f * paddingPx) / density
    }

    /** A Web-Mercator box around the camera's target at its zoom, as large as the view (bearing and tilt left aside). */
    private fun visibleRegion(): VisibleRegion {
        val (w, h) = sizeDp(0)
        val scale = Mercator.TILE * Math.pow(2.0, cameraPosition.zoom.toDouble())
        val x = Mercator.x(cameraPosition.target.longitude)
        val y = Mercator.y(cameraPosition.target.latitude)
        val dx = w / 2 / scale
        val dy = h / 2 / scale
        val south = Mercator.lat(minOf(y + dy, 1.0))
        val north = Mercator.lat(maxOf(y - dy, 0.0))
        val (west, east) = if (dx >= 0.5) -180.0 to 180.0 else Mercator.lng(x - dx) to Mercator.lng(x + dx)
        return VisibleRegion(LatLngBounds(LatLng(south, west), LatLng(north, east)))
    }
}

class UiSettings internal constructor() {
    var isRotateGesturesEnabled = true
    var isTiltGesturesEnabled = true
}

class Projection internal constructor(val visibleRegion: VisibleRegion)
