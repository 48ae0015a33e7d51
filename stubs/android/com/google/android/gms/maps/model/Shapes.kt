// Stand-in of the Maps SDK for this build (Google Play services is absent): what was added to a map, kept as state.
package com.google.android.gms.maps.model

/** Remove takes the shape off the map that holds it. */
abstract class MapShape internal constructor(private val map: MutableList<Any>) {
    fun remove() {
        map.remove(this)
    }
}

class Marker internal constructor(map: MutableList<Any>, o: MarkerOptions) : MapShape(map) {
    var position = o.position!!
    var title = o.title
    var rotation = o.rotation
    var zIndex = o.zIndex
    var isDraggable = o.isDraggable
    val isFlat = o.isFlat
    val icon = o.icon
    val anchorU = o.anchorU
    val anchorV = o.anchorV
}

class Circle internal constructor(map: MutableList<Any>, o: CircleOptions) : MapShape(map) {
    var center = o.center!!
    var radius = o.radius
    var strokeWidth = o.strokeWidth
    var strokeColor = o.strokeColor
    var fillColor = o.fillColor
    var zIndex = o.zIndex
}

class Polygon internal constructor(map: MutableList<Any>, o: PolygonOptions) : MapShape(map) {
    var points: List<LatLng> = o.points.toList()
    var strokeWidth = o.strokeWidth
    var strokeColor = o.strokeColor
    var fillColor = o.fillColor
    var zIndex = o.zIndex
}

class Polyline internal constructor(map: MutableList<Any>, o: PolylineOptions) : MapShape(map) {
    var points: List<LatLng> = o.points.toList()
    var color = o.color
    var width = o.width
    var zIndex = o.zIndex
}

/** Tiles are asked of [tileProvider] by whoever reads them; the stand-in fetches none, so it caches none. */
class TileOverlay internal constructor(map: MutableList<Any>, o: TileOverlayOptions) : MapShape(map) {
    val tileProvider = o.tileProvider
    var transparency = o.transparency
    var zIndex = o.zIndex
    var fadeIn = o.fadeIn
    fun clearTileCache() {}
}
