/*
 * Spherical-earth geometry on LatLng: distanceFrom applies the haversine formula and travel finds
 * the point reached from a bearing and distance; both take the radius from EARTH_RADIUS by the
 * unit's ordinal.
 */
package com.fenletix.android.sensors.data

import android.location.Location
import com.fenletix.android.units.LengthUnit
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

fun LatLng.distanceFrom(point: LatLng, unit: LengthUnit): Double {
	val lat1 = Math.toRadians(latitude)
	val lat2 = Math.toRadians(point.latitude)
	val lon1 = Math.abs(lat2 - lat1)
	val lon2 = Math.abs(Math.toRadians(point.longitude - this.longitude))
	val a = sin(lon1 / 2) * sin(lon1 / 2) + cos(lat1) * cos(lat2) * sin(lon2 / 2) * sin(lon2 / 2)
	// c is the central angle in radians; for example c = 0.01 times the kilometre radius 6371.009
	// gives about 63.7 km.
	val c = 2 * atan2(sqrt(a), sqrt(1 - a))
	return EARTH_RADIUS[unit.ordinal] * c
}

/**
 * @param bearing the angle bearing in degrees
 * @param distance the distance in given units
 * @param unit the length unit of distance
 */
fun LatLng.travel(bearing: Double, distance: Double, unit: LengthUnit): LatLng {
	val theta = Math.toRadians(bearing)
	// Angular distance in radians, so distance and radius must share the unit.
	val delta = distance / EARTH_RADIUS[unit.ordinal]
	val phi = Math.toRadians(latitude)
	val lambda = Math.toRadians(longitude)
	val newPhi = asin(sin(phi) * cos(delta) + cos(phi) * sin(delta) * cos(theta))
	val newLambda = lambda + atan2(sin(theta) * sin(delta) * cos(phi), cos(delta) - sin(phi) * sin(newPhi))
	return LatLng(
		latitude = Math.toDegrees(newPhi),
		longitude = Math.toDegrees(newLambda))
}

fun Location.toLatLng() = LatLng(latitude, longitude)
