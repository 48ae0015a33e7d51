package com.fenletix.android.sensors.data

/** The target's position, null while it has none */
fun Target.getLatLng(): LatLng? = LatLng(latitude, longitude).takeUnless { latitude.isNaN() || longitude.isNaN() }
