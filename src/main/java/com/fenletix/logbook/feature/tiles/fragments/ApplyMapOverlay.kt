/*
 * Turns two pixel/location reference pairs into bounds for the whole image by linear scaling, then
 * stores them through setBoundsEntity on the IO dispatcher. The pixel spans in pointDiff must be
 * nonzero, which applySecondPoint checks before calling.
 */
package com.fenletix.logbook.feature.tiles.fragments

import android.graphics.Point
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.android.sensors.data.LatLngBounds
import kotlinx.coroutines.withContext
import kotlin.math.max
import kotlin.math.min

internal suspend fun MapOverlayDetailFragment.applyMapOverlay(
	pointA: Point,
	pointB: Point,
	pointDiff: Point,
	locationA: LatLng,
	locationB: LatLng,
	locationDiff: LatLng
) {
	val minX = min(pointA.x, pointB.x)
	val maxX = max(pointA.x, pointB.x)
	val minY = min(pointA.y, pointB.y)
	val maxY = max(pointA.y, pointB.y)
	val minLong = min(locationA.longitude, locationB.longitude)
	val maxLong = max(locationA.longitude, locationB.longitude)
	val minLat = min(locationA.latitude, locationB.latitude)
	val maxLat = max(locationA.latitude, locationB.latitude)
	// Extrapolate the bounds of the whole bitmap from the two reference points
	val sw = LatLng(
		minLat - (bitmapHeight - maxY) * locationDiff.latitude / pointDiff.y,
		minLong - minX * locationDiff.longitude / pointDiff.x
	)
	// Pixel y grows downward, so the top edge lies minY pixels above the upper point; with minY
	// 200 and 0.3 degrees over 300 px, the top is 0.2 degrees above maxLat. The right edge lies
	// bitmapWidth - maxX pixels past maxX.
	val ne = LatLng(
		maxLat + minY * locationDiff.latitude / pointDiff.y,
		maxLong + (bitmapWidth - maxX) * locationDiff.longitude / pointDiff.x
	)

	withContext(ioDispatcher) {
		setBoundsEntity(LatLngBounds(sw, ne))
	}
}
