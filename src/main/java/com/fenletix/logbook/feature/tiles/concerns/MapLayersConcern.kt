/*
 * Rebuilds the tile layers from Realm each time the map becomes ready. It keeps them in a list so
 * that the next onMapReady can first remove what it added. Each layer's zIndex is the list size
 * when it is added, so the stacking order is simply the order in which the loops append.
 */
package com.fenletix.logbook.feature.tiles.concerns

import android.content.Context
import com.fenletix.android.google_map.GoogleMapInteraction
import com.fenletix.android.map.api.MapFragmentApi
import com.fenletix.android.map.concerns.MapConcern
import com.fenletix.android.map.databinding.PartMapDataBinding
import com.fenletix.android.map.model.Marker
import com.fenletix.android.map.model.TileOverlay
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.logbook.feature.tiles.fetchMapServers
import com.fenletix.logbook.feature.tiles.realm.MapFile
import com.fenletix.logbook.feature.tiles.realm.MapServer
import com.fenletix.logbook.feature.tiles.realm.TileServerType
import com.fenletix.logbook.feature.tiles.realm.getApiKey
import com.fenletix.logbook.feature.tiles.realm.normalizedUrls
import com.fenletix.logbook.feature.tiles.realm.tilesFile
import io.realm.kotlin.ext.query

/**
 * Shows the displayed map layers when the map is ready: the displayed base server (which then
 * replaces the default map), the displayed overlay servers and the displayed MBTiles files, in
 * that order from bottom to top. Each server's layer takes its downloaded tiles first, then its URLs.
 */
class MapLayersConcern(private val context: Context, private val persistenceHelper: PersistenceHelper) : MapConcern {
	/**
	 * Layers added by the last onMapReady; removing them from the map relies on this list.
	 */
	private val layers = mutableListOf<TileOverlay>()

	override fun onMapReady(mapInteraction: GoogleMapInteraction) {
		// Removes the previous layers before rebuilding, so a second onMapReady does not stack
		// duplicates.
		layers.forEach { mapInteraction.removeTileOverlay(it) }
		layers.clear()
		val realm = persistenceHelper.realm
		// If several base servers come back, only the first becomes a layer.
		val base = realm.fetchMapServers(TileServerType.BASE, true).firstOrNull()
		if (base != null) mapInteraction.disableDefault()
		(listOfNotNull(base) + realm.fetchMapServers(TileServerType.OVERLAY, true)).forEach { layers += it.tileOverlay(layers.size) }
		realm.query<MapFile>("displayed == true").find().forEach {
			layers += TileOverlay(name = it.name, file = it.tilesFile(context), zIndex = layers.size.toFloat())
		}
		layers.forEach { mapInteraction.addTileOverlay(it) }
	}

	/**
	 * A blank URL gives null urls, leaving the layer to its downloaded file alone. Otherwise the
	 * URLs come from normalizedUrls with the stored API key.
	 */
	private fun MapServer.tileOverlay(index: Int) = TileOverlay(name = name,
		file = tilesFile(context),
		urls = url.takeIf { it.isNotBlank() }?.let { normalizedUrls(getApiKey(persistenceHelper)) },
		zIndex = index.toFloat())

	/**
	 * Only forgets the layers without removing them, since the map itself is going away.
	 */
	override fun onMapDestroy() = layers.clear()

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
