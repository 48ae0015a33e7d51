/*
 * Map marker with a mutable position, title and rotation, an optional icon resource, an anchor
 * pair defaulting to (0.5, 1.0), drag and flat flags and a z-order.
 */
package com.fenletix.android.map.model

import android.graphics.Bitmap
import com.fenletix.android.sensors.data.LatLng

class Marker(
    var position: LatLng,
    val iconId: Int? = null,
    var title: String? = null,
    val anchor: Pair<Float, Float> = Pair(0.5f, 1.0f),
    val isDraggable: Boolean = false,
    val isFlat: Boolean = false,
    val zIndex: Float = 0.0f
) {
    val iconBitmap: Bitmap? = null
    var rotation: Float = 0f
}
