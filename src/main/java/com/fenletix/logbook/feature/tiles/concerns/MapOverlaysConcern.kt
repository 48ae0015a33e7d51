/*
 * Starts a coroutine in the owner's lifecycle scope when the map is ready. It collects a Realm
 * flow of displayed, undeleted overlays. Every emission removes the tile overlays added last time
 * and adds one per overlay in result order. zIndex starts at 100, so these sit above the layers
 * MapLayersConcern numbers from 0 while those stay below 100. onMapDestroy resets the job and the
 * layer list.
 */
package com.fenletix.logbook.feature.tiles.concerns

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.fenletix.android.google_map.GoogleMapInteraction
import com.fenletix.android.map.api.MapFragmentApi
import com.fenletix.android.map.concerns.MapConcern
import com.fenletix.android.map.databinding.PartMapDataBinding
import com.fenletix.android.map.model.Marker
import com.fenletix.android.map.model.TileOverlay
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.logbook.feature.tiles.realm.MapOverlay
import com.fenletix.logbook.feature.tiles.realm.tilesFile
import io.realm.kotlin.ext.query
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Shows the generated tiles of the displayed image overlays above the map layers, following the
 * overlays' changes while the map lives.
 */
class MapOverlaysConcern(private val context: Context,
                         private val persistenceHelper: PersistenceHelper,
                         private val lifecycleOwner: LifecycleOwner) : MapConcern {
	private val layers = mutableListOf<TileOverlay>()
	/**
	 * The single collector feeding the map; kept so that it can be cancelled.
	 */
	private var job: Job? = null

	override fun onMapReady(mapInteraction: GoogleMapInteraction) {
		// Cancels any earlier collector, so a repeated onMapReady does not leave two collectors
		// both adding layers.
		job?.cancel()
		job = lifecycleOwner.lifecycleScope.launch {
			persistenceHelper.realm.query<MapOverlay>("displayed == true AND deletedAt == nil").asFlow().collect { change ->
				layers.forEach { mapInteraction.removeTileOverlay(it) }
				layers.clear()
				// Example: three displayed overlays get zIndex 100, 101 and 102, in the order the
				// query returns them.
				change.list.forEach { overlay ->
					layers += TileOverlay(name = overlay.name, file = overlay.tilesFile(context), zIndex = 100f + layers.size)
				}
				layers.forEach { mapInteraction.addTileOverlay(it) }
			}
		}
	}

	/**
	 * Stops collecting first, so no later change adds layers to a destroyed map.
	 */
	override fun onMapDestroy() {
		job?.cancel()
		job = null
		layers.clear()
	}

	override fun onSetMapFragmentApi(mapFragmentApi: MapFragmentApi) = Unit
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
