/*
 * Synchronizes map overlay records between the local Realm database and a GraphQL backend, along
 * with the image and tiles files each overlay owns on the device. The base class pages through new
 * overlays with the fetch query and sends local batches through the synchronize mutation. This
 * subclass supplies the conversions between GraphQL types and MapOverlay, plus hooks that move
 * image files over a separate network service. Failures in these file steps are sent to
 * Crashlytics instead of being thrown.
 */
package com.fenletix.logbook.feature.tiles.synchronization

import android.content.Context
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.fs.moveTo
import com.fenletix.android.fs.withTempFile
import com.fenletix.android.injection.injector
import com.fenletix.android.network.prepareFilePart
import com.fenletix.android.persistence.toDate
import com.fenletix.android.persistence.toRealmInstant
import com.fenletix.android.persistence.toRealmUUID
import com.fenletix.android.persistence.toUUID
import com.fenletix.logbook.feature.synchronization.R
import com.fenletix.logbook.feature.synchronization.exceptions.SynchronizationDownloadException
import com.fenletix.logbook.feature.synchronization.synchronization.BackendSynchronization
import com.fenletix.logbook.feature.tiles.realm.MapOverlay
import com.fenletix.logbook.feature.tiles.realm.imageFile
import com.fenletix.logbook.feature.tiles.realm.tilesFile
import com.fenletix.logbook.graphql.FetchNewMapOverlaysQuery
import com.fenletix.logbook.graphql.SynchronizeMapOverlaysMutation
import com.fenletix.logbook.graphql.type.MapOverlaySync
import io.realm.kotlin.Realm

/**
 * The fetch lambda pages by since, offset and limit, and returns the nodes paired with totalCount,
 * or null when the response has no result.
 */
class MapOverlaysSynchronization(context: Context, progress: suspend (title: String, step: Int, maxSteps: Int) -> Unit) :
	BackendSynchronization<MapOverlay, FetchNewMapOverlaysQuery.Data, FetchNewMapOverlaysQuery.Node, SynchronizeMapOverlaysMutation.Data>(
		context, R.string.map_overlays, MapOverlay::class,
		{ since, offset, limit -> FetchNewMapOverlaysQuery(since, offset, limit) },
		{ it.result?.let { result -> result.nodes to result.totalCount } },
		progress) {
	private val synchronizationNetworkService = context.injector().synchronizationNetworkService()

	// sync() runs first, so the record is sent before its image is uploaded. Records marked
	// deleted skip the upload.
	override val onNewerOnDevice: (suspend (entity: MapOverlay, sync: suspend () -> Unit) -> Unit) =
		{ entity, sync ->
			sync()
			if (entity.deletedAt == null) {
				val uuid = entity.id?.toUUID()
				val file = entity.imageFile(context)
				if (uuid != null && file != null) {
					try {
						// If the network service is null, nothing is uploaded. An upload error is
						// recorded but does not abort the synchronization.
						synchronizationNetworkService
							?.uploadMapOverlayImage(uuid, prepareFilePart("image", "image/jpeg", file))
							?.execute()
					} catch (e: Exception) {
						FirebaseCrashlytics.getInstance().recordException(e)
					}
				}
			}
		}

	// Only entities with deletedAt set lose their files. A file that exists but cannot be deleted
	// becomes a recorded exception, and missing files are skipped silently.
	override val onAfterDelete: (entities: List<MapOverlay>) -> Unit = { entities ->
		entities.asSequence()
			.filter { it.deletedAt != null }
			.flatMap { listOf(it.imageFile(context), it.tilesFile(context)) }
			.filterNotNull()
			.filter { it.exists() && !it.delete() }
			.map { RuntimeException("Cannot delete ${it.absolutePath}!") }
			.forEach {
				FirebaseCrashlytics.getInstance().recordException(it)
			}
		Unit
	}

	// Deleted records pass through unchanged. Otherwise the image is downloaded to the entity's
	// file, and null is returned when the id or file path is missing or any download step fails.
	override suspend fun onBeforeUpdate(item: MapOverlay): MapOverlay? {
		if (item.deletedAt != null) {
			return item
		}

		val id = item.id
		val file = item.imageFile(context)
		if (id == null || file == null) {
			return null
		}

		return try {
			val response = synchronizationNetworkService
				?.downloadMapOverlayImage(id.toUUID())
				?.execute()
			if (response?.isSuccessful == true) {
				// The body is copied into a temp file first, so a partial download never replaces
				// the existing image. For example, a copy count of 2048 must match a temp file
				// length of 2048 before the move.
				val result = context.withTempFile { tempFile ->
					val length = tempFile.outputStream().buffered().use { output ->
						response.body()?.source()?.inputStream()?.use { input ->
							input.copyTo(output)
						}
					}
					// A null body gives a null length, which leads to the exception below and then
					// to the catch.
					if (length != null && tempFile.length() == length && tempFile.moveTo(file)) {
						item
					} else {
						throw SynchronizationDownloadException(
							"Image ${tempFile.absolutePath} (${tempFile.length()}B, copied: ${length}B) rename to ${file.absolutePath} failed!")
					}
				}
				result
			} else {
				throw SynchronizationDownloadException(
					"Image $id download failed: (${response?.code()}) ${response?.message()}")
			}
		} catch (e: Exception) {
			FirebaseCrashlytics.getInstance().recordException(e)
			null
		}
	}

	// Overlays missing any of the four bounds or an id are dropped from the batch, so the !!
	// accesses below cannot throw.
	override fun getMutation(batch: List<MapOverlay>): Mutation<SynchronizeMapOverlaysMutation.Data> =
		SynchronizeMapOverlaysMutation(batch.filter { it.south != null && it.west != null && it.north != null && it.east != null }
			.mapNotNull { item -> item.id?.let { it to item } }
			.map { (id, item) ->
				MapOverlaySync(
					id = id.toUUID(),
					originId = Optional.presentIfNotNull(item.originId.toUUID()),
					name = item.name,
					south = item.south!!,
					west = item.west!!,
					north = item.north!!,
					east = item.east!!,
					createdAt = item.createdAt.toDate(),
					updatedAt = item.updatedAt.toDate(),
					deletedAt = Optional.presentIfNotNull(item.deletedAt?.toDate()),
				)
			})

	// When the server sends no originId, the node's own id is used as the origin.
	override fun List<FetchNewMapOverlaysQuery.Node>.mapToEntities(realm: Realm): List<MapOverlay> = mapToEntities()
		{ it.onMapOverlay }
		.map { (node, entity) ->
			MapOverlay(
				id = node.id.toRealmUUID(), originId = entity.originId?.toRealmUUID() ?: node.id.toRealmUUID(),
				name = entity.name, south = entity.south, west = entity.west, north = entity.north, east = entity.east,
				createdAt = entity.createdAt.toRealmInstant(), updatedAt = entity.updatedAt.toRealmInstant(),
				deletedAt = entity.deletedAt?.toRealmInstant())
		}

	// The mutation result is turned back into entities, with the same fallback from originId to
	// id.
	override fun Realm.mergeSyncedWithLocalDatabase(result: SynchronizeMapOverlaysMutation.Data): Collection<MapOverlay> =
		result.result.map { entity ->
			MapOverlay(
				id = entity.id.toRealmUUID(), originId = (entity.originId ?: entity.id).toRealmUUID(),
				name = entity.name, south = entity.south, west = entity.west, north = entity.north, east = entity.east,
				createdAt = entity.createdAt.toRealmInstant(), updatedAt = entity.updatedAt.toRealmInstant(),
				deletedAt = entity.deletedAt?.toRealmInstant())
		}
}
