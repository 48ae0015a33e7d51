package com.fenletix.android.map.api

import com.fenletix.android.map.model.Marker

/**
 * Marker is being dragged / moved
 * @see com.google.android.gms.maps.GoogleMap.OnMarkerDragListener
 */
@Suppress("unused")
interface OnMarkerDragListener {

    /**
     * Called repeatedly while the marker is moving, between onMarkerDragStart and onMarkerDragEnd.
     */
    fun onMarkerDrag(marker: Marker)
    fun onMarkerDragEnd(marker: Marker)
    fun onMarkerDragStart(marker: Marker)
}
