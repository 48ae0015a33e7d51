// Stand-in of the Maps SDK for this build (Google Play services is absent): options of what is added to a map, and marker icons.
package com.google.android.gms.maps.model

import android.graphics.Bitmap
import android.graphics.Color

/**
 * Keeps the resource id or bitmap it was made from in public fields for tests to read; the SDK's
 * descriptor exposes neither.
 */
class BitmapDescriptor internal constructor(val resourceId: Int?, val bitmap: Bitmap?)

object BitmapDescriptorFactory {
    /**
     * Needs no initialized map here, whereas the SDK's factory throws when it is used before the
     * Maps SDK is initialized.
     */
    @JvmStatic fun fromResource(resourceId: Int) = BitmapDescriptor(resourceId, null)
    @JvmStatic fun fromBitmap(image: Bitmap) = BitmapDescriptor(null, image)
}

class MarkerOptions {
    var position: LatLng? = null; private set
    var title: String? = null; private set
    var icon: BitmapDescriptor? = null; private set
    var anchorU = 0.5f; private set
    var anchorV = 1f; private set
    var isDraggable = false; private set
    var isFlat = false; private set
    var rotation = 0f; private set
    var zIndex = 0f; private set
    fun position(latLng: LatLng) = apply { position = latLng }
    fun title(title: String?) = apply { this.title = title }
    fun icon(icon: BitmapDescriptor?) = apply { this.icon = icon }
    fun anchor(u: Float, v: Float) = apply { anchorU = u; anchorV = v }
    fun draggable(draggable: Boolean) = apply { isDraggable = draggable }
    fun flat(flat: Boolean) = apply { isFlat = flat }
    fun rotation(rotation: Float) = apply { this.rotation = rotation }
    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
}

class CircleOptions {
    var center: LatLng? = null; private set
    var radius = 0.0; private set
    var strokeWidth = 10f; private set
    var strokeColor = Color.BLACK; private set
    var fillColor = Color.TRANSPARENT; private set
    var zIndex = 0f; private set
    fun center(center: LatLng) = apply { this.center = center }
    fun radius(radius: Double) = apply { this.radius = radius }
    fun strokeWidth(width: Float) = apply { strokeWidth = width }
    fun strokeColor(color: Int) = apply { strokeColor = color }
    fun fillColor(color: Int) = apply { fillColor = color }
    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
}

class PolygonOptions {
    val points = mutableListOf<LatLng>()
    var strokeWidth = 10f; private set
    var strokeColor = Color.BLACK; private set
    var fillColor = Color.TRANSPARENT; private set
    var zIndex = 0f; private set
    fun addAll(points: Iterable<LatLng>) = apply { this.points += points }
    fun strokeWidth(width: Float) = apply { strokeWidth = width }
    fun strokeColor(color: Int) = apply { strokeColor = color }
    fun fillColor(color: Int) = apply { fillColor = color }
    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
}

class PolylineOptions {
    val points = mutableListOf<LatLng>()
    var color = Color.BLACK; private set
    var width = 10f; private set
    var zIndex = 0f; private set
    fun addAll(points: Iterable<LatLng>) = apply { this.points += points }
    fun color(color: Int) = apply { this.color = color }
    fun width(width: Float) = apply { this.width = width }
    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
}

class TileOverlayOptions {
    var tileProvider: TileProvider? = null; private set
    var transparency = 0f; private set
    var fadeIn = true; private set
    var zIndex = 0f; private set
    fun tileProvider(provider: TileProvider) = apply { tileProvider = provider }
    fun transparency(transparency: Float) = apply { this.transparency = transparency }
    fun fadeIn(fadeIn: Boolean) = apply { this.fadeIn = fadeIn }
    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
}
