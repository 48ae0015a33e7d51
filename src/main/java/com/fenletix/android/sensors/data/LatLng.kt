package com.fenletix.android.sensors.data

/** A position in degrees, compared by value. */
data class LatLng(val latitude: Double, val longitude: Double)
