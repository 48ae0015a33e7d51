/*
 * Converts geographic bounds into the smallest and largest tile column and row that cover them at
 * one zoom level, using mapsforge Mercator tile math.
 */
package com.fenletix.logbook.feature.tiles.model

import org.mapsforge.core.util.MercatorProjection
import com.fenletix.android.sensors.data.LatLngBounds
import kotlin.math.max
import kotlin.math.min

class TilesRange(bounds: LatLngBounds, zoom: Int) {
	val minX: Int
	val maxX: Int
	val minY: Int
	val maxY: Int

	init {
		// The Int zoom is narrowed to Byte because the projection calls take a byte zoom.
		val zoomByte = zoom.toByte()
		with(bounds) {
			val x0 = MercatorProjection.longitudeToTileX(southwest.longitude, zoomByte)
			val x1 = MercatorProjection.longitudeToTileX(northeast.longitude, zoomByte)
			// Tile rows grow southward, so the northeast latitude gives the smaller Y. The min/max
			// pairs below still order the values if the corners arrive swapped.
			val y0 = MercatorProjection.latitudeToTileY(northeast.latitude, zoomByte)
			val y1 = MercatorProjection.latitudeToTileY(southwest.latitude, zoomByte)
			minX = min(x0, x1)
			maxX = max(x0, x1)
			minY = min(y0, y1)
			maxY = max(y0, y1)
		}
	}
}
