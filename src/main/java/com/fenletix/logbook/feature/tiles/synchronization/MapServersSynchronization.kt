/*
 * Synchronizes map tile server records between the local Realm database and a GraphQL backend.
 * Local non-system servers are read in creation order and packed into one mutation input per
 * server that has an id. Fetched nodes and mutation results are both mapped onto MapServer
 * objects, starting from an unmanaged copy of the stored row with the same id, or a new object.
 * Servers marked deleted get their downloaded tiles file removed, and any file that fails to
 * delete is reported to Crashlytics.
 */
package com.fenletix.logbook.feature.tiles.synchronization

import android.content.Context
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.persistence.toDate
import com.fenletix.android.persistence.toRealmInstant
import com.fenletix.android.persistence.toRealmUUID
import com.fenletix.android.persistence.toUUID
import com.fenletix.logbook.feature.synchronization.R
import com.fenletix.logbook.feature.synchronization.synchronization.BackendSynchronization
import com.fenletix.logbook.feature.tiles.realm.MapServer
import com.fenletix.logbook.feature.tiles.realm.mirrors
import com.fenletix.logbook.feature.tiles.realm.type
import com.fenletix.logbook.feature.tiles.realm.tilesFile
import com.fenletix.logbook.graphql.FetchNewMapServersQuery
import com.fenletix.logbook.graphql.SynchronizeMapServersMutation
import com.fenletix.logbook.graphql.type.MapServerSync
import com.fenletix.logbook.graphql.type.TileServerType
import io.realm.kotlin.Realm
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.query.Sort

/**
 * Configures the generic base with the query factory, which takes the since, offset and limit
 * arguments, and with a page reader that returns null when the query result is null, otherwise the
 * nodes paired with totalCount.
 */
class MapServersSynchronization(
	context: Context,
	progress: suspend (message: String, progress: Int, max: Int) -> Unit
) : BackendSynchronization<
		MapServer,
		FetchNewMapServersQuery.Data,
		FetchNewMapServersQuery.Node,
		SynchronizeMapServersMutation.Data>(context,
											R.string.map_servers_base,
											MapServer::class,
											{ since, offset, limit ->
												FetchNewMapServersQuery(
													since,
													offset,
													limit)
											},
											{ it.result?.let { c -> Pair(c.nodes, c.totalCount) } },
											progress
) {
	// Removes the downloaded tiles of deleted servers and reports files that could not be deleted
	override val onAfterDelete: (List<MapServer>) -> Unit = {
		it.asSequence()
		  .filter { server -> server.deletedAt != null }
		  .mapNotNull { server -> server.tilesFile(context) }
		  .filter { file -> file.exists() }
		  .mapNotNull { file ->
			  if (file.delete()) null
			  else RuntimeException("Cannot delete ${file.absolutePath}!")
		  }
		  .forEach { error -> FirebaseCrashlytics.getInstance().recordException(error) }
	}


	// Servers flagged as system are never uploaded.
	override fun Realm.findAllToSynchronize(): RealmQuery<MapServer> {
		// Ascending creation time puts older servers first in the list handed to getMutation.
		return query(MapServer::class, "system == false")
		            .sort("createdAt", Sort.ASCENDING)
	}

	// Builds a single mutation carrying every server in the batch that has an id.
	override fun getMutation(batch: List<MapServer>): Mutation<SynchronizeMapServersMutation.Data> {
		// Servers with a null id are dropped without error, so the mutation can hold fewer entries
		// than the batch.
		return batch.mapNotNull { server -> server.id?.let { id -> Pair(id, server) } }
		            .map { (id, server) ->
			            MapServerSync(id = id.toUUID(),
			                          originId = Optional.presentIfNotNull(server.originId.toUUID()),
			                          name = server.name,
			                          url = server.url,
			                          order = server.order,
			                          type = TileServerType.entries.firstOrNull { t -> t.rawValue == server.type.name }
				                          ?: TileServerType.BASE,
			                          zoomMin = Optional.presentIfNotNull(server.zoomMin),
			                          zoomMax = Optional.presentIfNotNull(server.zoomMax),
			                          downloadable = server.downloadable,
			                          downloadUrl = Optional.presentIfNotNull(server.downloadUrl),
			                          mirrors = server.mirrors
			                                      .filter { !it.isBlank() }
			                                      .joinToString(";"),
			                          retina = server.retina,
			                          attribution = server.attribution,
			                          createdAt = server.createdAt.toDate(),
			                          updatedAt = server.updatedAt.toDate(),
			                          deletedAt = Optional.presentIfNotNull(server.deletedAt?.toDate()))
		            }
		            .let { SynchronizeMapServersMutation(it) }
	}

	// Turns fetched nodes into MapServer objects ready to store, overwriting every synced field
	// with the backend value.
	override fun List<FetchNewMapServersQuery.Node>.mapToEntities(
		realm: Realm): ArrayList<MapServer> {
		// copyFromRealm yields an unmanaged copy, so the assignments below change only that copy
		// and not the stored row.
		return mapToEntities { it.onMapServer }
		           .map { (node, entity) ->
			           val server = realm.query(MapServer::class,
			                                    "id == $0",
			                                    node.id.toRealmUUID())
			                             .first()
			                             .find()?.let { realm.copyFromRealm(it) } ?: MapServer(
				           id = node.id.toRealmUUID())
			           // When the backend sends no originId, the server's own id is used, matching
			           // the fallback in mergeSyncedWithLocalDatabase.
			           server.originId = entity.originId?.toRealmUUID() ?: node.id.toRealmUUID()
			           server.name = entity.name
			           server.url = entity.url
			           server.order = entity.order
			           // The type is stored as the backend raw value, while getMutation reads it
			           // back by matching rawValue to the local type name and falls back to BASE
			           // when nothing matches.
			           server._type = entity.type.rawValue
			           server.zoomMin = entity.zoomMin
			           server.zoomMax = entity.zoomMax
			           server.downloadable = entity.downloadable
			           server.downloadUrl = entity.downloadUrl
			           // Mirrors are stored as the single string received, whereas getMutation
			           // drops blank entries and joins with ";", so ["a", " ", "b"] is sent as
			           // "a;b".
			           server._mirrors = entity.mirrors
			           server.retina = entity.retina
			           server.attribution = entity.attribution
			           server.createdAt = entity.createdAt.toRealmInstant()
			           server.updatedAt = entity.updatedAt.toRealmInstant()
			           // A null deletedAt clears any local deletion mark.
			           server.deletedAt = entity.deletedAt?.toRealmInstant()
			           server
		           }
		           .let { ArrayList(it) }
	}

	// Applies the mutation's returned servers to local objects so the backend's version of each
	// field wins.
	override fun Realm.mergeSyncedWithLocalDatabase(
		result: SynchronizeMapServersMutation.Data): ArrayList<MapServer> {
		// Each result entity is paired with an unmanaged copy of the stored row with the same id,
		// or a new MapServer, and the output keeps the order of result.
		return result.result
		           .map { entity ->
			           entity to (query(MapServer::class,
			                            "id == $0",
			                            entity.id.toRealmUUID())
			                           .first()
			                           .find()?.let { copyFromRealm(it) } ?: MapServer(
				           id = entity.id.toRealmUUID()))
		           }
		           .map { (entity, server) ->
			           server.originId = entity.originId?.toRealmUUID() ?: entity.id.toRealmUUID()
			           // Fields from here on are copied exactly as in mapToEntities, so a change
			           // to one mapping should be repeated in the other.
			           server.name = entity.name
			           server.url = entity.url
			           server.order = entity.order
			           server._type = entity.type.rawValue
			           server.zoomMin = entity.zoomMin
			           server.zoomMax = entity.zoomMax
			           server.downloadable = entity.downloadable
			           server.downloadUrl = entity.downloadUrl
			           server._mirrors = entity.mirrors
			           server.retina = entity.retina
			           server.attribution = entity.attribution
			           server.createdAt = entity.createdAt.toRealmInstant()
			           server.updatedAt = entity.updatedAt.toRealmInstant()
			           server.deletedAt = entity.deletedAt?.toRealmInstant()
			           // The returned object is unmanaged, so these changes are not yet written to
			           // the Realm.
			           server
		           }
		           .let { ArrayList(it) }
	}
}
