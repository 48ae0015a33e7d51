/*
 * Map polygon built from a mutable point list, with a stroke width of 10, a black stroke and a
 * transparent fill by default.
 */
package com.fenletix.android.map.model

import android.graphics.Color
import com.fenletix.android.sensors.data.LatLng

class Polygon(
    val points: MutableList<LatLng> = mutableListOf(),
    val strokeWidth: Float = 10.0f,
    var strokeColor: Int = Color.BLACK,
    var fillColor: Int = Color.TRANSPARENT,
    val zIndex: Float = 0.0f
)
