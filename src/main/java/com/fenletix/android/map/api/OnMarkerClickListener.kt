package com.fenletix.android.map.api

import com.fenletix.android.map.model.Marker

/**
 * Marker was clicked
 * @see com.google.android.gms.maps.GoogleMap.OnMarkerClickListener
 */
interface OnMarkerClickListener {
    /**
     * Returning true marks the click as handled.
     */
    fun onMarkerClick(marker: Marker): Boolean
}
