/*
 * Opens an MBTiles writer for a map server's tiles file and caches it by UUID in a shared map, so
 * later calls with the same UUID get the same instance back. The metadata is only touched the
 * first time a writer is opened, and only when a bounding box is given. In that case the stored
 * bounds are widened to cover the box, clamped to web-map limits, and written back with a version
 * one higher. A cached entry stays until CloseTilesWriter closes and removes it.
 */
package com.fenletix.logbook.feature.tiles.services

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.mbtiles.MBTiles
import com.fenletix.android.mbtiles.model.MetadataBounds
import com.fenletix.android.mbtiles.model.MetadataEntry
import com.fenletix.android.sensors.data.LatLngBounds
import com.fenletix.android.support.letOrNull
import com.fenletix.logbook.feature.tiles.realm.MapServer
import com.fenletix.logbook.feature.tiles.realm.tilesFile
import java.util.UUID
import kotlin.math.max
import kotlin.math.min

typealias MapServerDownloadProgress = suspend (UUID, Long?, Long?, Boolean, String?, String?, Int?) -> Unit
typealias MapServerDownloadFailed = suspend (Int, String, String?) -> Unit

/**
 * Shared by every caller and keyed by the UUID passed in, which CloseTilesWriter derives from the
 * map server id.
 */
val tilesWriters = hashMapOf<UUID, MBTiles>()

fun getTilesWriter(context: Context, uuid: UUID, mapServer: MapServer, boundingBox: LatLngBounds?): MBTiles? {
	if (!tilesWriters.containsKey(uuid)) {
		// With no tiles file, nothing is cached and the lookup at the end returns null.
		mapServer.tilesFile(context)?.letOrNull { MBTiles(it) }?.let { tiles ->
			if (boundingBox != null) {
				// The stored bounds are read as "left,bottom,right,top". Without them, the full
				// web-map extent is used as the starting point.
				val bounds = tiles.metadata.keyValuePairs["bounds"]?.let { boundsString ->
					val boundsPieces = boundsString.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
					MetadataBounds(
						left = boundsPieces[0].toDouble(),
						bottom = boundsPieces[1].toDouble(),
						right = boundsPieces[2].toDouble(),
						top = boundsPieces[3].toDouble()
					)
				} ?: MetadataBounds(
					left = -180.0,
					bottom = -85.0,
					right = 180.0,
					top = 85.0,
				)

				val newBounds = MetadataBounds(
					left = boundingBox.southwest.longitude,
					bottom = boundingBox.southwest.latitude,
					right = boundingBox.northeast.longitude,
					top = boundingBox.northeast.latitude,
				)
				// Takes the union of the stored and requested areas. For example, a stored left of
				// -10 and a requested left of -12 give -12.
				bounds.left = min(bounds.left, newBounds.left)
				bounds.bottom = min(bounds.bottom, newBounds.bottom)
				bounds.right = max(bounds.right, newBounds.right)
				bounds.top = max(bounds.top, newBounds.top)
				// Each side is clamped to ±180 longitude or ±85 latitude, so a requested top of 88
				// is stored as 85.
				bounds.left = when {
					bounds.left < -180.0 -> -180.0
					bounds.left > 180.0 -> 180.0
					else -> bounds.left
				}
				bounds.bottom = when {
					bounds.bottom < -85.0 -> -85.0
					bounds.bottom > 85.0 -> 85.0
					else -> bounds.bottom
				}
				bounds.right = when {
					bounds.right < -180.0 -> -180.0
					bounds.right > 180.0 -> 180.0
					else -> bounds.right
				}
				bounds.top = when {
					bounds.top < -85.0 -> -85.0
					bounds.top > 85.0 -> 85.0
					else -> bounds.top
				}
				// Existing tiles without a generator version are cleared
				if (tiles.metadata.generator == 0) {
					tiles.clear()
				}
				// The version becomes the stored version plus one, or 1 if none is stored or it is
				// not a number.
				val metadata = MetadataEntry(
					name = "${mapServer.name} tiles",
					tileSetType = MetadataEntry.TileSetType.BASE_LAYER,
					version = tiles.metadata.keyValuePairs["version"]?.toIntOrNull()?.plus(1) ?: 1,
					description = "Tiles for ${mapServer.name} (${mapServer.id})",
					format = MetadataEntry.TileMimeType.PNG,
					bounds = bounds,
					attribution = "See ${mapServer.url}",
					2
				)
				// A failed metadata write is only reported to Crashlytics, and the writer is still
				// cached.
				try {
					tiles.metadata = metadata
				} catch (e: Exception) {
					FirebaseCrashlytics.getInstance().recordException(e)
				}
			}
			tilesWriters[uuid] = tiles
		}
	}
	return tilesWriters[uuid]
}
