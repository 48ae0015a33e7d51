/*
 * Mutable map circle with a center, a radius, stroke and fill settings and a z-order, all
 * defaulting to zero.
 */
package com.fenletix.android.map.model

import com.fenletix.android.sensors.data.LatLng

class Circle(
    var center: LatLng,
    var radius: Double = 0.0,
    var strokeWidth: Float = 0f,
    var strokeColor: Int = 0,
    var fillColor: Int = 0,
    var zIndex: Float = 0f
)
