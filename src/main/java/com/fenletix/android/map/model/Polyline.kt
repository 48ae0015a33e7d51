/*
 * Map polyline whose points, color, width and z-order must all be given.
 */
package com.fenletix.android.map.model

import com.fenletix.android.sensors.data.LatLng

class Polyline(
    val points: List<LatLng>,
    val color: Int,
    val width: Float,
    val zIndex: Float
)
