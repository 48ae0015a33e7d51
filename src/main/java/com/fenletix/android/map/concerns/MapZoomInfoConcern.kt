/*
 * Shows the map's current zoom level as text in the hosting fragment's bottom info view,
 * refreshing it when the map becomes ready and on every camera move and idle event. It keeps the
 * map interaction from onMapReady until onMapDestroy. Every other map callback does nothing, and
 * the click handlers return false. Before onMapReady or after onMapDestroy, updateInfo leaves the
 * text unchanged.
 */
package com.fenletix.android.map.concerns

import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.Fragment
import com.fenletix.android.google_map.GoogleMapInteraction
import com.fenletix.android.map.R
import com.fenletix.android.map.api.MapFragmentApi
import com.fenletix.android.map.api.MapInteraction
import com.fenletix.android.map.databinding.PartMapDataBinding
import com.fenletix.android.map.model.Marker
import com.fenletix.android.sensors.data.LatLng
import java.util.Locale

class MapZoomInfoConcern(val context: Context, val fragment: Fragment): MapConcern {
    /**
     * Null before onMapReady and after onMapDestroy, and updateInfo returns early whenever it is
     * null.
     */
    private var mapInteraction: MapInteraction? = null

    override fun onSetMapFragmentApi(mapFragmentApi: MapFragmentApi) = Unit

    override fun setPartMapDataBinding(partMapDataBinding: PartMapDataBinding) = Unit

    override fun onMapReady(mapInteraction: GoogleMapInteraction) {
        this.mapInteraction = mapInteraction
        updateInfo()
    }

    override fun onInfoWindowClick(marker: Marker) = Unit

    override fun onMapClick(latLng: LatLng): Boolean = false

    override fun onMapLongClick(latLng: LatLng): Boolean = false

    override fun onCameraMove() = updateInfo()

    override fun onCameraIdle() = updateInfo()

    override fun onMarkerDragStart(marker: Marker) = Unit

    override fun onMarkerDragEnd(marker: Marker) = Unit

    override fun onMarkerClick(marker: Marker): Boolean = false

    override fun onCameraMoveStarted(reason: Int) = Unit

    override fun onMarkerDrag(marker: Marker) = Unit

    override fun onMapClear() = Unit

    override fun getEntityMarker(marker: Marker) = Unit

    override fun setTransparency(transparency: Double) = Unit

    /**
     * Clearing the reference makes later camera callbacks return early instead of reading the
     * destroyed map.
     */
    override fun onMapDestroy() {
        this.mapInteraction = null
    }


    /**
     * Writes nothing if the fragment isn't a MapFragmentApi or its infoBottom is null.
     */
    @SuppressLint("SetTextI18n")
    private fun updateInfo() {
        // toInt truncates toward zero, so a zoom of 14.8 is shown as 14. The method returns if
        // there is no map or no zoom.
        val zoom = mapInteraction?.currentZoom?.toInt() ?: return
        // Label with its first letter capitalized, followed by the current zoom level
        val label = context.getString(R.string.zoom)
            .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        (fragment as? MapFragmentApi)?.infoBottom?.text = "$label: $zoom"

    }
}
