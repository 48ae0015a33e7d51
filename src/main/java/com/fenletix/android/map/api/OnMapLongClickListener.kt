package com.fenletix.android.map.api

import com.fenletix.android.sensors.data.LatLng

/**
 * Map was long clicked at given position
 * @see com.google.android.gms.maps.GoogleMap.OnMapLongClickListener
 */
interface OnMapLongClickListener {
    /**
     * Returning true marks the long click as handled.
     */
    fun onMapLongClick(latLng: LatLng): Boolean
}
