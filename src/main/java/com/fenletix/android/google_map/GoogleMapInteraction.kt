/*
 * Adapts the app's own map models (circles, markers, polygons, polylines, tile overlays) and
 * camera requests to a Google Maps SDK instance. For each shape kind it keeps a forward map from
 * the app model to the SDK object and a reverse map back, and the add, update and remove methods
 * keep both in step. Adding an already tracked model first removes its old SDK object, so repeated
 * adds redraw rather than duplicate. Update methods only change objects that are already tracked.
 * Every camera move goes through moveCamera, which pauses the shared MapLock while an animation
 * runs and lets cancelableCallback release it when the animation finishes or is cancelled.
 */
package com.fenletix.android.google_map

import android.content.Context
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.map.MapLock
import com.fenletix.android.map.api.MapInteraction
import com.fenletix.android.map.api.OnMapClickListener
import com.fenletix.android.map.api.OnMapLongClickListener
import com.fenletix.android.map.model.Circle
import com.fenletix.android.map.model.Marker
import com.fenletix.android.map.model.Polygon
import com.fenletix.android.map.model.Polyline
import com.fenletix.android.map.model.TileOverlay
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.android.sensors.data.LatLngBounds
import com.fenletix.logbook.feature.tiles.adapters.OnlineMBTileProvider

import java.sql.SQLException

import com.google.android.gms.maps.model.Circle as GCircle
import com.google.android.gms.maps.model.LatLngBounds as GLatLngBounds
import com.google.android.gms.maps.model.Marker as GMarker
import com.google.android.gms.maps.model.Polygon as GPolygon
import com.google.android.gms.maps.model.Polyline as GPolyline
import com.google.android.gms.maps.model.TileOverlay as GTileOverlay

class GoogleMapInteraction(
	private val context: Context,
	override val map: GoogleMap
) : MapInteraction {
	/**
	 * Obtained through getInstance with the application context; its isPaused flag is set here
	 * around camera animations.
	 */
	private val mapLock = MapLock.getInstance(context.applicationContext)
	/**
	 * Listener maps are keyed by a caller-chosen string and are only stored here; registering
	 * again with the same key replaces the earlier listener.
	 */
	private val mapClickListenersInternal: MutableMap<String, OnMapClickListener> = mutableMapOf()
	private val mapFilteredClickListenersInternal: MutableMap<String, OnMapClickListener> = mutableMapOf()
	private val mapLongClickListenersInternal: MutableMap<String, OnMapLongClickListener> = mutableMapOf()

	/**
	 * Each forward/reverse pair must hold matching entries: the add methods insert into both, and
	 * the remove methods delete from both.
	 */
	private val circleMap: MutableMap<Circle, GCircle> = mutableMapOf()
	private val circleReverseMap: MutableMap<GCircle, Circle> = mutableMapOf()
	private val markerMap: MutableMap<Marker, GMarker> = mutableMapOf()
	/**
	 * Internal rather than private, so code elsewhere in the module can read it; getMarker looks
	 * up SDK markers here.
	 */
	internal val markerReverseMap: MutableMap<GMarker, Marker> = mutableMapOf()
	private val polylineMap: MutableMap<Polyline, GPolyline> = mutableMapOf()
	private val polylineReverseMap: MutableMap<GPolyline, Polyline> = mutableMapOf()
	private val polygonMap: MutableMap<Polygon, GPolygon> = mutableMapOf()
	private val polygonReverseMap: MutableMap<GPolygon, Polygon> = mutableMapOf()
	private val tileOverlayMap: MutableMap<TileOverlay, GTileOverlay> = mutableMapOf()
	private val tileOverlayReverseMap: MutableMap<GTileOverlay, TileOverlay> = mutableMapOf()

	override val currentZoom: Float
		get() = map.cameraPosition.zoom

	override val currentTilt: Float
		get() = map.cameraPosition.tilt

	override val currentBearing: Float
		get() = map.cameraPosition.bearing

	override val currentCenter: LatLng
		get() = map.cameraPosition.target.toLatLng()

	override val mapClickListeners: MutableMap<String, OnMapClickListener>
		get() = mapClickListenersInternal

	override val mapFilteredClickListeners: MutableMap<String, OnMapClickListener>
		get() = mapFilteredClickListenersInternal

	override val mapLongClickListeners: MutableMap<String, OnMapLongClickListener>
		get() = mapLongClickListenersInternal

	/**
	 * Takes Any so callers can pass an SDK marker straight from a click event; anything that is
	 * not a tracked SDK marker gives null.
	 */
	override fun getMarker(marker: Any): Marker? =
		markerReverseMap[marker]

	override fun disableDefault() {
		// MAP_TYPE_NONE hides Google's base map, so only the shapes and tile overlays added here
		// are drawn.
		map.mapType = GoogleMap.MAP_TYPE_NONE
	}

	/**
	 * Only rotate and tilt gestures are toggled; scroll and zoom gestures keep their current
	 * setting.
	 */
	override fun setGesturesEnabled(enabled: Boolean) {
		map.uiSettings.isRotateGesturesEnabled = enabled
		map.uiSettings.isTiltGesturesEnabled = enabled
	}

	override fun addCircle(circle: Circle) {
		// The old SDK circle is removed from the map and from the reverse map before the new one
		// replaces it in the forward map, so no stale reverse entry remains.
		circleMap[circle]?.remove()
		circleMap[circle]?.let { circleReverseMap.remove(it) }
		circleMap[circle] = map.addCircle(
			CircleOptions()
				.apply {
					center(circle.center.toGLatLng())
					radius(circle.radius)
					strokeWidth(circle.strokeWidth)
					strokeColor(circle.strokeColor)
					fillColor(circle.fillColor)
					zIndex(circle.zIndex)
				}
		)
		// Re-reads the entry stored just above so that the reverse map points at the new SDK
		// circle.
		circleReverseMap[circleMap[circle] ?: error("Could not revert circle map!")] = circle
	}

	override fun addMarker(marker: Marker) {
		markerMap[marker]?.remove()
		markerMap[marker]?.let { markerReverseMap.remove(it) }
		val markerOptions = MarkerOptions()
			.apply {
				position(marker.position.toGLatLng())
				title(marker.title)
				// A resource icon takes precedence over a bitmap; if neither is set, the SDK's
				// default marker icon is used.
				marker.iconId?.let {
					icon(BitmapDescriptorFactory.fromResource(it))
				} ?: run {
					marker.iconBitmap?.let { icon(BitmapDescriptorFactory.fromBitmap(it)) }
				}
				anchor(marker.anchor.first, marker.anchor.second)
				draggable(marker.isDraggable)
				flat(marker.isFlat)
				rotation(marker.rotation)
				zIndex(marker.zIndex)
			}
		// The SDK may return null here, and then neither map gains an entry for this marker.
		map.addMarker(markerOptions)?.let {
			markerMap[marker] = it
			markerReverseMap[it] = marker
		}
	}

	override fun addPolygon(polygon: Polygon) {
		polygonMap[polygon]?.remove()
		polygonMap[polygon]?.let { polygonReverseMap.remove(it) }
		polygonMap[polygon] =
			map.addPolygon(
				PolygonOptions()
					.addAll(polygon.points.map { it.toGLatLng() })
					.strokeColor(polygon.strokeColor)
					.strokeWidth(polygon.strokeWidth)
					.fillColor(polygon.fillColor)
					.zIndex(polygon.zIndex)
			)
		polygonReverseMap[polygonMap[polygon] ?: error("Could not add polygon!")] = polygon
	}

	override fun addPolyline(polyline: Polyline) {
		polylineMap[polyline]?.remove()
		polylineMap[polyline]?.let { polylineReverseMap.remove(it) }
		polylineMap[polyline] =
			map.addPolyline(
				PolylineOptions()
					.addAll(polyline.points.map { it.toGLatLng() })
					.color(polyline.color)
					.width(polyline.width)
					.zIndex(polyline.zIndex)
			)

		polylineReverseMap[polylineMap[polyline] ?: error("Could not revert polyline map!")] = polyline
	}

	override fun addTileOverlay(tileOverlay: TileOverlay) {
		tileOverlayMap[tileOverlay]?.remove()
		tileOverlayMap[tileOverlay]?.let { tileOverlayReverseMap.remove(it) }

		// The tile provider may throw SQLException. It is reported to Crashlytics, and the overlay
		// is then not tracked.
		try {
			map.addTileOverlay(
				TileOverlayOptions()
					.tileProvider(
						GoogleTileProvider(
							tileOverlay.provider ?: OnlineMBTileProvider(context, tileOverlay.urls, tileOverlay.file)
						)
					)
					.transparency(tileOverlay.transparency)
					.fadeIn(false)
					.zIndex(tileOverlay.zIndex)
			)?.let {
				tileOverlayMap[tileOverlay] = it
				tileOverlayReverseMap[it] = tileOverlay
			}
		} catch (e: SQLException) {
			FirebaseCrashlytics.getInstance().recordException(e)
		}
	}

	override fun clear() =
		map.clear()

	override val visibleRegionBounds: LatLngBounds
		get() = map.projection.visibleRegion.latLngBounds.let { LatLngBounds(it.southwest.toLatLng(), it.northeast.toLatLng()) }

	override fun moveTo(
		bounds: LatLngBounds,
		padding: Int,
		duration: Int?
	) {
		// Padding is the gap in pixels left between the bounds and the map's edges once the camera
		// fits them.
		val update = CameraUpdateFactory.newLatLngBounds(
			GLatLngBounds(bounds.southwest.toGLatLng(), bounds.northeast.toGLatLng()),
			padding
		)
		moveCamera(update, duration)
	}

	override fun moveTo(latLng: LatLng, zoom: Float?, duration: Int?) {
		// With no zoom the camera only recentres and keeps its current zoom level.
		val update = zoom?.let { CameraUpdateFactory.newLatLngZoom(latLng.toGLatLng(), it) }
				?: CameraUpdateFactory.newLatLng(latLng.toGLatLng())
		moveCamera(update, duration)
	}

	override fun moveTo(position: LatLng?, zoom: Float?, bearing: Float?, tilt: Float?, duration: Int?) {
		// Each null argument keeps the camera's current value; for example, moveTo(null, 15f,
		// null, null, null) keeps the centre, tilt and bearing, sets zoom to 15 and jumps there
		// without animating.
		val update = CameraUpdateFactory.newCameraPosition(
			CameraPosition(
				position?.toGLatLng() ?: currentCenter.toGLatLng(),
				zoom ?: currentZoom,
				tilt ?: currentTilt,
				bearing ?: currentBearing
			)
		)
		moveCamera(update, duration)
	}

	override fun zoomTo(zoom: Float, duration: Int?) {
		val update = CameraUpdateFactory.zoomTo(zoom)
		moveCamera(update, duration)
	}


	override fun registerMapClickListener(text: String, listener: OnMapClickListener) {
		// The parameter is named text here but acts as the key in the same way as in
		// registerMapFilteredClickListener.
		mapClickListenersInternal[text] = listener
	}

	override fun registerMapFilteredClickListener(key: String, listener: OnMapClickListener) {
		mapFilteredClickListenersInternal[key] = listener
	}

	override fun registerMapLongClickListener(text: String, listener: OnMapLongClickListener) {
		mapLongClickListenersInternal[text] = listener
	}

	override fun removeCircle(circle: Circle) {
		circleMap[circle]?.remove()
		// The SDK object returned by removing the forward entry is also used to remove the reverse
		// entry; an untracked circle leaves both maps unchanged.
		circleMap.remove(circle)?.let { circleReverseMap.remove(it) }
	}

	override fun removeMarker(marker: Marker) {
		markerMap[marker]?.remove()
		markerMap.remove(marker)?.let { markerReverseMap.remove(it) }
	}

	override fun removePolygon(polygon: Polygon) {
		polygonMap[polygon]?.remove()
		polygonMap.remove(polygon)?.let { polygonReverseMap.remove(it) }
	}

	override fun removePolyline(polyline: Polyline) {
		polylineMap[polyline]?.remove()
		polylineMap.remove(polyline)?.let { polylineReverseMap.remove(it) }
	}

	override fun removeTileOverlay(tileOverlay: TileOverlay) {
		tileOverlayMap[tileOverlay]?.remove()
		tileOverlayMap.remove(tileOverlay)?.let { tileOverlayReverseMap.remove(it) }
	}

	override fun clearTileOverlayCache(tileOverlay: TileOverlay) {
		// Makes the overlay request its tiles again; an overlay that is not tracked is ignored.
		tileOverlayMap[tileOverlay]?.clearTileCache()
	}

	override fun updateCircle(circle: Circle) {
		// Z-index is not applied here; it is set only when the circle is added.
		circleMap[circle]?.apply {
			center = circle.center.toGLatLng()
			radius = circle.radius
			strokeWidth = circle.strokeWidth
			strokeColor = circle.strokeColor
			fillColor = circle.fillColor
		}
	}

	override fun updateMarker(marker: Marker) {
		// Only position, title and rotation change; icon, anchor and other options need addMarker
		// to rebuild the marker.
		markerMap[marker]?.apply {
			position = marker.position.toGLatLng()
			title = marker.title
			rotation = marker.rotation
		}
	}

	override fun updatePolygon(polygon: Polygon) {
		polygonMap[polygon]?.apply {
			points = polygon.points.map { it.toGLatLng() }
			strokeColor = polygon.strokeColor
			strokeWidth = polygon.strokeWidth
			fillColor = polygon.fillColor
		}
	}

	override fun updatePolyline(polyline: Polyline) {
		polylineMap[polyline]?.apply {
			points = polyline.points.map { it.toGLatLng() }
			color = polyline.color
			width = polyline.width
		}

	}

	override fun updateTileOverlay(tileOverlay: TileOverlay) {
		// Only transparency and z-index are applied; a change of provider, URLs or file takes
		// effect only through addTileOverlay, which rebuilds the overlay.
		tileOverlayMap[tileOverlay]?.apply {
			transparency = tileOverlay.transparency
			zIndex = tileOverlay.zIndex
		}
	}

	fun moveCamera(update: CameraUpdate, duration: Int?) {
		try {
			// Null duration jumps instantly and leaves the lock alone. 0 or Int.MAX_VALUE animate
			// with the SDK's default length, and any other value animates for that many
			// milliseconds.
			when (duration) {
				null -> map.moveCamera(update)
				Int.MAX_VALUE, 0 -> {
					// The lock is paused before the animation starts; cancelableCallback sets it
					// back to false when the animation ends or is cancelled.
					mapLock.isPaused = true
					map.animateCamera(update, cancelableCallback)
				}
				else -> {
					mapLock.isPaused = true
					map.animateCamera(update, duration, cancelableCallback)
				}
			}
		} catch (exception: Throwable) {
			// Only a non-null duration could have paused the lock, so only then is it released
			// when the camera call throws.
			if (duration != null) mapLock.isPaused = false
			FirebaseCrashlytics.getInstance().recordException(exception)
		}
	}

	// Releases the map lock once a camera animation has ended
	private val cancelableCallback = object : GoogleMap.CancelableCallback {
		// Another camera move or a user gesture can interrupt the animation, and the lock must be
		// released in that case as well.
		override fun onCancel() {
			mapLock.isPaused = false
		}

		override fun onFinish() {
			mapLock.isPaused = false
		}
	}

}
