package com.fenletix.logbook.feature.tiles.services

import com.fenletix.android.download.DownloadFileCallable
import com.fenletix.android.download.DownloadWorkItem
import com.fenletix.android.persistence.injection.persistenceInjector
import com.fenletix.android.persistence.toRealmUUID
import com.fenletix.android.services.ItemProcessingWorker
import com.fenletix.android.services.WorkItemCallable
import com.fenletix.android.support.toUrlOrNull
import com.fenletix.logbook.feature.tiles.TilesPlugin
import com.fenletix.logbook.feature.tiles.model.latLngBounds
import com.fenletix.logbook.feature.tiles.realm.MapServer
import com.fenletix.logbook.feature.tiles.realm.tilesFile

/**
 * The download of the map server [item] names by its uuid: its tiles within the item's area (or those
 * already in its file when the item has none) for [TilesPlugin.DOWNLOAD_TYPE_TILES], else its whole
 * file from downloadUrl; null when the server or its file cannot be had.
 */
fun ItemProcessingWorker.getMapServerDownloadCallable(item: DownloadWorkItem): List<WorkItemCallable>? =
	applicationContext.persistenceInjector().persistenceHelper().realm
		.query(MapServer::class, "id == $0", item.uuid.toRealmUUID())
		.first()
		.find()
		?.let { server ->
			val onProgress: MapServerDownloadProgress = { uuid, progress, max, isIEC, title, message, actionId ->
				onProgress(uuid, progress ?: 0, max ?: 0, isIEC, title, message, actionId)
			}
			// Tile downloads need a tiles writer; when getTilesWriter gives none, the whole result
			// is null and nothing is queued.
			if (item.type == TilesPlugin.DOWNLOAD_TYPE_TILES) {
				// server.id is non-null here because the server was found by that id;
				// CloseTilesWriter closes this server's writer after the download.
				getTilesWriter(applicationContext, item.uuid, server, item.latLngBounds)?.let { tiles ->
					DownloadMapServerTilesCallable(applicationContext, item, tiles, onProgress, this::onFailed,
							CloseTilesWriter(server.id!!))
				}
			} else {
				// A missing or malformed downloadUrl, or no tiles file, yields null instead of a
				// callable.
				server.downloadUrl?.toUrlOrNull()?.let { url ->
					server.tilesFile(applicationContext)?.let { file ->
						DownloadFileCallable(applicationContext, item.uuid, url, file, onProgress, this::onFailed)
					}
				}
			}
		}
		?.let { listOf(it) }
