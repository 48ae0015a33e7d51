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
 * Fetches servers changed since a point in time page by page through offset and limit. The result
 * is unwrapped to its nodes and totalCount, or null when the response has no result.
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
		  .filter { f -> f.deletedAt != null }
		  .mapNotNull { f -> f.tilesFile(context) }
		  .filter { f -> f.exists() }
		  .mapNotNull { f ->
			  if (f.delete()) null
			  else RuntimeException("Cannot delete ${f.absolutePath}!")
		  }
		  .forEach { f -> FirebaseCrashlytics.getInstance().recordException(f) }
	}


	// System servers are never uploaded. Sorting by createdAt ascending sends older servers first,
	// so a batch never holds a server created after one left for a later batch.
	override fun Realm.findAllToSynchronize(): RealmQuery<MapServer> {
		return query(MapServer::class, "system == false")
		            .sort("createdAt", Sort.ASCENDING)
	}

	override fun getMutation(batch: List<MapServer>): Mutation<SynchronizeMapServersMutation.Data> {
		// Servers without an id are dropped from the batch, since MapServerSync needs a non-null
		// id. Blank mirror entries are filtered out before joining with ";", so an all-blank list
		// is sent as an empty string. A type name with no matching TileServerType rawValue is sent
		// as BASE.
		return batch.mapNotNull { m -> m.id?.let { id -> Pair(id, m) } }
		            .map { (id, m) ->
			            MapServerSync(id = id.toUUID(),
			                          originId = Optional.presentIfNotNull(m.originId.toUUID()),
			                          name = m.name,
			                          url = m.url,
			                          order = m.order,
			                          type = TileServerType.entries.firstOrNull { t -> t.rawValue == m.type.name }
				                          ?: TileServerType.BASE,
			                          zoomMin = Optional.presentIfNotNull(m.zoomMin),
			                          zoomMax = Optional.presentIfNotNull(m.zoomMax),
			                          downloadable = m.downloadable,
			                          downloadUrl = Optional.presentIfNotNull(m.downloadUrl),
			                          mirrors = m.mirrors
			                                      .filter { !it.isBlank() }
			                                      .joinToString(";"),
			                          retina = m.retina,
			                          attribution = m.attribution,
			                          createdAt = m.createdAt.toDate(),
			                          updatedAt = m.updatedAt.toDate(),
			                          deletedAt = Optional.presentIfNotNull(m.deletedAt?.toDate()))
		            }
		            .let { SynchronizeMapServersMutation(it) }
	}

	override fun List<FetchNewMapServersQuery.Node>.mapToEntities(
		realm: Realm): ArrayList<MapServer> {
		// Each node is merged into a detached copy of the existing row with the same id, or into a
		// new MapServer when none exists. Every field is then overwritten with the backend's
		// values, so the server wins over local edits.
		return mapToEntities { it.onMapServer }
		           .map { (n, e) ->
			           val r = realm.query(MapServer::class,
			                               "id == $0",
			                               n.id.toRealmUUID())
			                        .first()
			                        .find()?.let { realm.copyFromRealm(it) } ?: MapServer(
				           id = n.id.toRealmUUID())
			           // A missing originId falls back to the server's own id, so a server that is
			           // not a copy is its own origin.
			           r.originId = e.originId?.toRealmUUID() ?: n.id.toRealmUUID()
			           r.name = e.name
			           r.url = e.url
			           r.order = e.order
			           // The raw enum string is stored as it arrives, and getType reads it back
			           // when the server is uploaded again.
			           r._type = e.type.rawValue
			           r.zoomMin = e.zoomMin
			           r.zoomMax = e.zoomMax
			           r.downloadable = e.downloadable
			           r.downloadUrl = e.downloadUrl
			           r._mirrors = e.mirrors
			           r.retina = e.retina
			           r.attribution = e.attribution
			           r.createdAt = e.createdAt.toRealmInstant()
			           r.updatedAt = e.updatedAt.toRealmInstant()
			           r.deletedAt = e.deletedAt?.toRealmInstant()
			           r
		           }
		           .let { ArrayList(it) }
	}

	override fun Realm.mergeSyncedWithLocalDatabase(
		result: SynchronizeMapServersMutation.Data): ArrayList<MapServer> {
		// Same merge as mapToEntities, applied to the rows the backend echoes back after the
		// mutation. An id unknown locally yields a new MapServer instead of being skipped.
		return result.result
		           .map { e ->
			           e to (query(MapServer::class,
			                       "id == $0",
			                       e.id.toRealmUUID())
			                      .first()
			                      .find()?.let { copyFromRealm(it) } ?: MapServer(
				           id = e.id.toRealmUUID()))
		           }
		           .map { (e, r) ->
			           r.originId = e.originId?.toRealmUUID() ?: e.id.toRealmUUID()
			           r.name = e.name
			           r.url = e.url
			           r.order = e.order
			           r._type = e.type.rawValue
			           r.zoomMin = e.zoomMin
			           r.zoomMax = e.zoomMax
			           r.downloadable = e.downloadable
			           r.downloadUrl = e.downloadUrl
			           r._mirrors = e.mirrors
			           r.retina = e.retina
			           r.attribution = e.attribution
			           r.createdAt = e.createdAt.toRealmInstant()
			           r.updatedAt = e.updatedAt.toRealmInstant()
			           r.deletedAt = e.deletedAt?.toRealmInstant()
			           r
		           }
		           .let { ArrayList(it) }
	}
}
