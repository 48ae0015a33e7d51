package com.fenletix.android.sensors.data

/** Which half of a position a coordinate is. */
enum class Coordinates {
    /**
     * Latitude comes first, the same order as LatLng and toLatLng's arrays.
     */
    LATITUDE,
    LONGITUDE
}
