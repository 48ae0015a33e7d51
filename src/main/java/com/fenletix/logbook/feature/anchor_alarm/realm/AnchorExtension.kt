/*
 * Decides whether a position has left an anchor's allowed area. The stored coordinates and the
 * anchor position form a polygon, which is tested by counting edge crossings on the sphere. With
 * fewer than three points, the anchor position and radius define a circle instead, and the
 * distance in meters must exceed the radius. An anchor with neither shape never counts as outside.
 */
package com.fenletix.logbook.feature.anchor_alarm.realm

import com.fenletix.android.sensors.data.LatLng
import com.fenletix.android.sensors.data.distanceFrom
import com.fenletix.android.units.LengthUnit
import kotlin.math.ln
import kotlin.math.tan

/**
 * Flat values are read as latitude, longitude pairs, and windowed without partial windows drops a
 * trailing odd value. The anchor position, when set, is added as the last vertex.
 */
fun Anchor.getAllCoordinates(): List<LatLng> =
    (coordinates.windowed(2, 2).map { LatLng(it[0].toDouble(), it[1].toDouble()) } + listOfNotNull(getLatLng()))

fun Anchor.getLatLng() = if (latitude != null && longitude != null)
    LatLng(latitude?.toDouble() ?: 0.0, longitude?.toDouble() ?: 0.0)
else null

/**
 * Check if the given point is outside the anchor range.
 *
 * @param location point to check
 * @return true if outside
 */
fun Anchor.isOutside(location: LatLng): Boolean {
    val latLng = getLatLng()
    val radius = radius
    // Three points are the fewest that enclose an area, so two points or fewer fall back to the
    // circle check.
    val polygon = getAllCoordinates().takeIf { it.size >= 3 }

    return if (polygon != null) {
        val y = location.latitude
        val x = location.longitude
        var isInside = false

        if (polygon.isNotEmpty()) {
            val yScaled = Math.toRadians(y)
            val xScaled = Math.toRadians(x)

            // Starting from the last vertex closes the ring, so the first edge runs from it to the
            // first vertex.
            var prevCo = polygon.last()
            var prevLat = Math.toRadians(prevCo.latitude)
            var prevLng = Math.toRadians(prevCo.longitude)

            polygon.forEach { currentCo ->
                // Longitudes wrapped into [-PI, PI)
                var lng = xScaled - prevLng
                if (!(lng >= -Math.PI && lng < Math.PI)) {
                    // This maps any difference into [-PI, PI); for 1.5 PI it gives ((2.5 PI % 2
                    // PI) + 2 PI) % 2 PI - PI = -0.5 PI.
                    lng = ((lng + Math.PI) % (2 * Math.PI) + 2 * Math.PI) % (2 * Math.PI) - Math.PI
                }
                // The point lies on a vertex
                if (yScaled == prevLat && lng == 0.0) return false

                val lat1 = prevLat
                prevLat = Math.toRadians(currentCo.latitude)
                val currentLng = Math.toRadians(currentCo.longitude)

                var lng2 = currentLng - prevLng
                if (!(lng2 >= -Math.PI && lng2 < Math.PI)) {
                    lng2 = ((lng2 + Math.PI) % (2 * Math.PI) + 2 * Math.PI) % (2 * Math.PI) - Math.PI
                }
                // An edge is skipped when its longitude span does not hold the point's longitude,
                // or when it touches a pole.
                if (
                    (((lng >= 0 && lng >= lng2) || (lng < 0 && lng < lng2))
                        || (yScaled <= -Math.PI / 2) || (lat1 <= -Math.PI / 2)
                        || (lat1 >= Math.PI / 2) || (prevLat <= -Math.PI / 2)
                        || (prevLat >= Math.PI / 2) || (lng2 <= -Math.PI))
                ) {
                    // Do not change state
                } else {
                    val lngDiff = lng2 - lng

                    // This is the edge's latitude at the point's longitude, interpolated linearly
                    // between the edge's endpoints.
                    val intersection = (prevLat * lng + lat1 * lngDiff) / lng2

                    when {
                        // When both endpoints lie in the same hemisphere, the linear latitude
                        // decides. Otherwise the comparison is made in Mercator, where a rhumb
                        // line is straight.
                        lat1 >= 0 && prevLat >= 0 && yScaled < intersection -> {
                            // Do not change state
                        }
                        (lat1 <= 0 && prevLat <= 0 && yScaled >= intersection) || yScaled >= Math.PI / 2 ->
                            isInside = !isInside
                        // Compare in Mercator projection
                        (ln(tan(yScaled * 0.5 + Math.PI / 4)) >=
                            (ln(tan(prevLat * 0.5 + Math.PI / 4)) * lng
                                + ln(tan(lat1 * 0.5 + Math.PI / 4)) * lngDiff) / lng2)
                        -> isInside = !isInside
                    }
                }
                // The edge start moves on only after both longitude differences have used the old
                // value.
                prevLng = currentLng
            }
        }
        // An odd number of crossings means inside, so the result is negated. A point on a vertex
        // has already returned false from the whole function, since forEach is inline.
        !isInside
    } else if (latLng != null && radius != null) latLng.distanceFrom(
        location,
        LengthUnit.METER
    ) > radius
    else false
}

/**
 * Set when the anchor has a position plus either a radius or an even-length coordinate list of at
 * least two pairs.
 */
fun Anchor.isSet() = !(latitude == null || longitude == null || radius == null)
        || !(latitude == null || longitude == null || coordinates.size < 4 || coordinates.size % 2 != 0)
