// Stand-in of the Maps SDK for this build (Google Play services is absent): positions, bounds, camera and visible region.
package com.google.android.gms.maps.model

/**
 * Unlike the SDK's LatLng, nothing is clamped or wrapped.
 */
data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)

data class LatLngBounds(@JvmField val southwest: LatLng, @JvmField val northeast: LatLng)

/** Bearing in degrees from north, tilt in degrees from straight down. */
data class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float, @JvmField val tilt: Float, @JvmField val bearing: Float)

class VisibleRegion(@JvmField val latLngBounds: LatLngBounds)
