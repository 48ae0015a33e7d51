package com.fenletix.android.map.api

import com.fenletix.android.map.model.Marker

/**
 * Information window was clicked
 * @see com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener
 */
interface OnInfoWindowClickListener {
    /**
     * Receives the simple Marker model rather than the map library's own marker.
     */
    fun onInfoWindowClick(marker: Marker)
}
