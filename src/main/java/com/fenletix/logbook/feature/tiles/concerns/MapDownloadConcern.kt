/*
 * Of all the map concern callbacks, only three act. The fragment API is held from
 * onSetMapFragmentApi until onMapDestroy. onMapReady looks the server up in Realm and turns the
 * map's play button into a download button. A click queues a tiles download for the visible bounds
 * and leaves the screen. Every other callback does nothing or returns false.
 */
package com.fenletix.logbook.feature.tiles.concerns

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.fenletix.android.download.DownloadWorkItem
import com.fenletix.android.google_map.GoogleMapInteraction
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.map.api.MapFragmentApi
import com.fenletix.android.map.concerns.MapConcern
import com.fenletix.android.map.databinding.PartMapDataBinding
import com.fenletix.android.map.model.Marker
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.toUUID
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.android.services.ItemProcessingWorker
import com.fenletix.logbook.feature.tiles.R
import com.fenletix.logbook.feature.tiles.TilesPlugin
import com.fenletix.logbook.feature.tiles.realm.MapServer
import io.realm.kotlin.ext.query
import io.realm.kotlin.types.RealmUUID

/**
 * On a map opened for the map server whose id is the argument [ARGUMENT_MAP_SERVER_ID], offers to
 * download that server's tiles of the visible area, then goes back.
 */
class MapDownloadConcern(private val context: Context,
                         connectivityManager: ConnectivityManager,
                         private val persistenceHelper: PersistenceHelper,
                         private val interaction: Interaction,
                         private val lifecycleOwner: LifecycleOwner) : MapConcern {
	companion object {
		const val ARGUMENT_MAP_SERVER_ID = "mapDownloadConcern.mapServerId"
	}

	/**
	 * Only set between onSetMapFragmentApi and onMapDestroy; while it is null, onMapReady cannot
	 * show the button.
	 */
	private var mapFragmentApi: MapFragmentApi? = null

	override fun onSetMapFragmentApi(mapFragmentApi: MapFragmentApi) {
		this.mapFragmentApi = mapFragmentApi
	}

	override fun onMapReady(mapInteraction: GoogleMapInteraction) {
		// Returns without showing anything if the owner is not a Fragment, the argument is
		// missing, or no MapServer has that id.
		val server = (lifecycleOwner as? Fragment)?.arguments?.getString(ARGUMENT_MAP_SERVER_ID)
			?.let { persistenceHelper.realm.query<MapServer>("id == $0", RealmUUID.from(it)).first().find() }
			?: return
		// Relies on onSetMapFragmentApi having run before onMapReady; otherwise no button appears.
		mapFragmentApi?.buttonPlay?.apply {
			setText(R.string.map_server_download_area)
			visibility = View.VISIBLE
			setOnClickListener {
				// With no visible bounds the click does nothing and the screen stays; otherwise
				// the area is sent as "south;west;north;east", e.g. "47.1;8.2;47.5;8.9".
				mapInteraction.visibleRegionBounds?.let { bounds ->
					ItemProcessingWorker.enqueue(context, DownloadWorkItem(TilesPlugin.DOWNLOAD_TYPE_TILES, server.id!!.toUUID(),
						listOf(bounds.southwest.latitude, bounds.southwest.longitude, bounds.northeast.latitude, bounds.northeast.longitude).joinToString(";")))
					// Leaves the map right after queueing; nothing here waits for the download.
					interaction.goBack()
				}
			}
		}
	}

	/**
	 * Drops the destroyed map's API so its button is not touched; the next map needs a new
	 * onSetMapFragmentApi.
	 */
	override fun onMapDestroy() {
		mapFragmentApi = null
	}

	override fun setPartMapDataBinding(partMapDataBinding: PartMapDataBinding) = Unit
	override fun onInfoWindowClick(marker: Marker) = Unit
	override fun onMapClick(latLng: LatLng): Boolean = false
	override fun onMapLongClick(latLng: LatLng): Boolean = false
	override fun onCameraMove() = Unit
	override fun onCameraIdle() = Unit
	override fun onCameraMoveStarted(reason: Int) = Unit
	override fun onMarkerDragStart(marker: Marker) = Unit
	override fun onMarkerDrag(marker: Marker) = Unit
	override fun onMarkerDragEnd(marker: Marker) = Unit
	override fun onMarkerClick(marker: Marker): Boolean = false
	override fun onMapClear() = Unit
	override fun getEntityMarker(marker: Marker) = Unit
	override fun setTransparency(transparency: Double) = Unit
}
