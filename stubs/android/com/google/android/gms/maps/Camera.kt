// Stand-in of the Maps SDK for this build (Google Play services is absent): camera updates, worked out in Web Mercator.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.sinh
import kotlin.math.tan

/** Turns the camera of the map it is applied to into the next one. */
class CameraUpdate internal constructor(internal val next: (CameraPosition, GoogleMap) -> CameraPosition)

object CameraUpdateFactory {
    @JvmStatic fun newLatLng(latLng: LatLng) = CameraUpdate { c, _ -> c.copy(target = latLng) }
    @JvmStatic fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate { c, _ -> c.copy(target = latLng, zoom = zoom) }
    @JvmStatic fun newCameraPosition(position: CameraPosition) = CameraUpdate { _, _ -> position }
    @JvmStatic fun zoomTo(zoom: Float) = CameraUpdate { c, _ -> c.copy(zoom = zoom) }

    /**
     * Centres the bounds and takes the largest zoom (at most the SDK's 21) at which they fit the map less
     * [padding] pixels on each side; bearing and tilt go to 0. Like the SDK, it fails on a map not laid out yet.
     */
    @JvmStatic fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate { _, map ->
        val size = map.sizeDp(padding)
        check(map.sizeDp(0).let { it.first > 0 && it.second > 0 }) { "Map size can't be 0. Most likely, layout has not yet occurred for the map view." }
        val x1 = Mercator.x(bounds.southwest.longitude)
        val x2 = Mercator.x(bounds.northeast.longitude).let { if (it < x1) it + 1 else it }
        val y1 = Mercator.y(bounds.northeast.latitude)
        val y2 = Mercator.y(bounds.southwest.latitude)
        val zoom = minOf(log2(size.first / Mercator.TILE / (x2 - x1)), log2(size.second / Mercator.TILE / (y2 - y1)), 21.0)
        CameraPosition(LatLng(Mercator.lat((y1 + y2) / 2), Mercator.lng((x1 + x2) / 2)), zoom.toFloat(), 0f, 0f)
    }
}

/** Web Mercator: x and y run from 0 to 1 across the world (y from the north). */
internal object Mercator {
    const val TILE = 256.0
    fun x(lng: Double) = (lng + 180) / 360
    fun y(lat: Double) = 0.5 - ln(tan(PI / 4 + Math.toRadians(lat) / 2)) / (2 * PI)
    /** For x in (-1, 2): one turn round the world at most. */
    fun lng(x: Double) = (x * 360 - 180).let { if (it > 180) it - 360 else if (it < -180) it + 360 else it }
    fun lat(y: Double) = Math.toDegrees(atan(sinh(PI * (1 - 2 * y))))
}
