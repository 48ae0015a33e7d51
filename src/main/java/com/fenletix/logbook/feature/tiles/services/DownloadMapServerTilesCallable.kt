package com.fenletix.logbook.feature.tiles.services

import android.content.Context
import android.graphics.BitmapFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.download.DownloadCallable
import com.fenletix.android.download.DownloadWorkItem
import com.fenletix.android.map.MapRegistry
import com.fenletix.android.map.model.tileUrl
import com.fenletix.android.mbtiles.MBTiles
import com.fenletix.android.mbtiles.SQLHelper
import com.fenletix.android.mbtiles.TileIterator
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.injection.persistenceInjector
import com.fenletix.android.persistence.toRealmUUID
import com.fenletix.android.sensors.data.LatLngBounds
import com.fenletix.android.support.toUrlOrNull
import com.fenletix.logbook.feature.tiles.model.TilesRange
import com.fenletix.logbook.feature.tiles.model.latLngBounds
import com.fenletix.logbook.feature.tiles.realm.MapServer
import com.fenletix.logbook.feature.tiles.realm.getApiKey
import com.fenletix.logbook.feature.tiles.realm.normalizedUrls
import com.fenletix.logbook.feature.tiles.realm.type
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.ensureActive

class DownloadMapServerTilesCallable(context: Context,
									 private val item: DownloadWorkItem,
									 private val tiles: MBTiles,
									 onProgress: MapServerDownloadProgress,
									 onFailed: MapServerDownloadFailed,
									 private val onFinish: () -> Unit) : DownloadCallable(context, item.uuid, false, onProgress, onFailed) {

	private val persistenceHelper: PersistenceHelper = context.persistenceInjector().persistenceHelper()

	private val bounds = item.latLngBounds

	private var empty: ByteArray? = null

	override var firebaseAnalyticsParams: Map<String, Any?> = emptyMap()

	override suspend fun doWork() {
		onProgress(0, 0, null, null)
		val server = persistenceHelper.realm
				.query(MapServer::class, "id == $0", uuid.toRealmUUID())
				.first()
				.find()
				?: return
		this.firebaseAnalyticsParams = mapOf(FirebaseAnalytics.Param.ITEM_NAME to server.name,
				FirebaseAnalytics.Param.ITEM_VARIANT to server.type.name,
				FirebaseAnalytics.Param.SOURCE to (server.downloadUrl ?: server.url),
				FirebaseAnalytics.Param.LEVEL to item.data)
		// Preload number of tiles
		val numberOfTiles = bounds
				?.let { bounds ->
					(max(MapRegistry.zoomRange.first, server.zoomMin)..min(MapRegistry.zoomRange.last, server.zoomMax))
							.map { TilesRange(bounds, it) }
							.map { (it.maxX - it.minX + 1).toLong() * (it.maxY - it.minY + 1) }
							.sum()
				}
				?: tiles.tileCount
		try {
			onProgress(0, numberOfTiles, null, null)
			if (bounds == null) {
				refreshTiles(server, numberOfTiles)
			} else {
				downloadTiles(server, bounds, numberOfTiles)
			}
			onProgress(numberOfTiles, numberOfTiles, null, null)
		} finally {
			onFinish()
		}
	}

	private suspend fun downloadTiles(server: MapServer, bounds: LatLngBounds, numberOfTiles: Long) {
		var counter = 0L
		val min = max(MapRegistry.zoomRange.first, server.zoomMin)
		val max = min(MapRegistry.zoomRange.last, server.zoomMax)
		if (min > max) {
			return
		}
		for (zoom in min..max) {
			val range = TilesRange(bounds, zoom)
			for (x in range.minX..range.maxX) {
				for (y in range.minY..range.maxY) {
					kotlin.coroutines.coroutineContext.ensureActive()
					waitForInternetConnection()
					downloadTile(server, x, y, zoom)
					counter++
					if (counter % 13 == 0L) {
						onProgress(counter, numberOfTiles, null, null)
					}
				}
			}
		}
	}

	private suspend fun refreshTiles(server: MapServer, numberOfTiles: Long) {
		var counter = 0L
		val cursor = SQLHelper.select(tiles.connection, "tiles", listOf("zoom_level", "tile_column", "tile_row"))
		TileIterator(cursor, false, tiles.obsoleteYOrdering)
				.forEach { tile ->
					kotlin.coroutines.coroutineContext.ensureActive()
					waitForInternetConnection()
					downloadTile(server, tile.column, tile.row, tile.zoom)
					counter++
					if (counter % 13 == 0L) {
						onProgress(counter, numberOfTiles, null, null)
					}
				}
	}

	private fun downloadTile(server: MapServer, column: Int, row: Int, zoom: Int) {
		server.takeIf { (it.zoomMin <= zoom && zoom <= it.zoomMax) }
				?.run { normalizedUrls(getApiKey(persistenceHelper)).map { it.tileUrl(column, row, zoom) }.mapNotNull { it.toUrlOrNull() } }
				?.random()
				?.let { url ->
					// Tiles already stored in the area download are skipped
					bounds?.let {
						if (SQLHelper.exists(tiles.connection, "tiles",
										"zoom_level" to zoom,
										"tile_column" to column,
										"tile_row" to tiles.normalizeRow(row, zoom))) {
							return
						}
					}
					try {
						val data = url.openStream().readBytes()
						val e = empty
						// The first fully transparent tile is remembered and tiles equal to it are not saved
						if (e == null) {
							val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
							if ((0 until bitmap.width).all { bx -> (0 until bitmap.height).all { bitmap.getPixel(bx, it) == 0 } }) {
								empty = data
								return
							}
						}
						if (e == null || !e.contentEquals(data)) {
							tiles.saveTile(zoom, column, row, data)
						}
					} catch (e: Exception) {
						FirebaseCrashlytics.getInstance().recordException(e)
					}
				}
	}
}
