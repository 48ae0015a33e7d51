package com.fenletix.android.map.api

import com.fenletix.android.sensors.data.LatLng

/**
 * Map was clicked at given position
 * @see com.google.android.gms.maps.GoogleMap.OnMapClickListener
 */
interface OnMapClickListener {
    /**
     * Returning true marks the click as handled.
     */
    fun onMapClick(latLng: LatLng): Boolean
}
