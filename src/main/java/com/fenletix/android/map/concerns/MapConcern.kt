package com.fenletix.android.map.concerns

import com.fenletix.android.concerns.FragmentConcern
import com.fenletix.android.google_map.GoogleMapInteraction
import com.fenletix.android.map.api.MapFragmentApi
import com.fenletix.android.map.api.OnCameraIdleListener
import com.fenletix.android.map.api.OnCameraMoveListener
import com.fenletix.android.map.api.OnCameraMoveStartedListener
import com.fenletix.android.map.api.OnInfoWindowClickListener
import com.fenletix.android.map.api.OnMapClickListener
import com.fenletix.android.map.api.OnMapLongClickListener
import com.fenletix.android.map.api.OnMarkerClickListener
import com.fenletix.android.map.api.OnMarkerDragListener
import com.fenletix.android.map.databinding.PartMapDataBinding
import com.fenletix.android.map.model.Marker

/**
 * A single contract combining every map listener with the fragment life cycle, so one object can
 * be notified of all map events. Implementations must provide every callback, even when they leave
 * it empty.
 */
interface MapConcern : FragmentConcern,
        OnCameraMoveStartedListener,
        OnCameraMoveListener,
        OnCameraIdleListener,
        OnInfoWindowClickListener,
        OnMapClickListener,
        OnMapLongClickListener,
        OnMarkerClickListener,
        OnMarkerDragListener {
    /**
     * Receive instance of the map fragment API when it is set
     * @param mapFragmentApi Map fragment API instance
     */
    fun onSetMapFragmentApi(mapFragmentApi: MapFragmentApi)

    /**
     * Receive instance of the map interaction when it is ready
     * @param mapInteraction Map interaction instance
     */
    fun onMapReady(mapInteraction: GoogleMapInteraction)

    /**
     * Call when map is destroyed
     */
    fun onMapDestroy()

    /**
     * Set transparency of the tile overlay
     * @param transparency Transparency as a number between 0.0 and 1.0
     */
    fun setTransparency(transparency: Double)

    /**
     * Pass marker of the specific entity
     */
    fun getEntityMarker(marker: Marker)

    /**
     * Call when the map is clear
     */
    fun onMapClear()

    /**
     * Pass data binding from the custom part
     * @param partMapDataBinding Data binding of the special part
     */
    fun setPartMapDataBinding(partMapDataBinding: PartMapDataBinding)
}
