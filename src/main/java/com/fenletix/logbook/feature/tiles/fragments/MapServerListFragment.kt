/*
 * Lists undeleted map servers by their order field, with case-insensitive name search. Clicks go
 * to display on the IO scope and row buttons go to onButton on the main scope. display may open
 * ApiKeyDialog and call itself again once the key is stored. onRefresh pages the public server
 * query into Realm as system rows, then always runs the user's server synchronization, then the
 * base refresh.
 */
package com.fenletix.logbook.feature.tiles.fragments

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.apollographql.apollo3.ApolloClient
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.concerns.SearchConcern
import com.fenletix.android.download.DownloadWorkItem
import com.fenletix.android.interaction.Action
import com.fenletix.android.persistence.createOrUpdate
import com.fenletix.android.persistence.markDeleted
import com.fenletix.android.persistence.toRealmInstant
import com.fenletix.android.persistence.toRealmUUID
import com.fenletix.android.persistence.toUUID
import com.fenletix.android.services.ItemProcessingWorker
import com.fenletix.android.ui.adapters.GroupedListAdapter
import com.fenletix.android.ui.adapters.RealmPagedListAdapter
import com.fenletix.android.ui.databinding.ItemBinding
import com.fenletix.logbook.feature.synchronization.concerns.SwipePullConcern
import com.fenletix.logbook.feature.tiles.ApiKeyDialog
import com.fenletix.logbook.feature.tiles.R
import com.fenletix.logbook.feature.tiles.TilesPlugin
import com.fenletix.logbook.feature.tiles.concerns.MapDownloadConcern
import com.fenletix.logbook.feature.tiles.presenters.MapServerViewHolder
import com.fenletix.logbook.feature.tiles.realm.MapServer
import com.fenletix.logbook.feature.tiles.realm.apiKeyMatchGroup
import com.fenletix.logbook.feature.tiles.realm.getApiKey
import com.fenletix.logbook.feature.tiles.realm.isSelectable
import com.fenletix.logbook.feature.tiles.realm.setApiKey
import com.fenletix.logbook.feature.tiles.realm.tilesFile
import com.fenletix.logbook.feature.tiles.realm.type
import com.fenletix.logbook.feature.tiles.synchronization.MapServersSynchronization
import com.fenletix.logbook.graphql.GetPublicMapServersQuery
import dagger.hilt.android.AndroidEntryPoint
import io.realm.kotlin.ext.query
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Map servers: a click shows or hides a server's layer (one base layer at a time), the row buttons
 * download (an area on the map, or the server's whole file), refresh the downloaded tiles and
 * delete them; pulling refreshes the public servers and synchronizes the user's ones.
 */
@AndroidEntryPoint
class MapServerListFragment : Hilt_MapServerListFragment<Any, MapServer>(R.drawable.ic_layers, R.string.map_servers) {
	@Inject
	lateinit var account: ApplicationAccount

	@Inject
	lateinit var apolloClient: ApolloClient

	@Inject
	lateinit var connectivityManager: ConnectivityManager

	@Inject
	lateinit var searchConcern: SearchConcern

	@Inject
	lateinit var swipePullConcern: SwipePullConcern

	override val adapterGetter: GroupedListAdapter<Any, MapServer>
		get() = object : RealmPagedListAdapter<Any, MapServer>(ioScope, mainDispatcher, ioDispatcher, Any::class, MapServer::class,
				persistenceHelper.realm.query<MapServer>("deletedAt == nil").sort("order"), this@MapServerListFragment,
				{ query, text -> query.query("name CONTAINS[c] $0", text) }) {
			// The view holder gets the IO scope and main dispatcher to do its own work off the
			// main thread.
			override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
				MapServerViewHolder(ItemBinding.inflate(layoutInflater, parent as RecyclerView), ioScope, mainDispatcher)

			override fun onItemClick(view: View, position: Int, item: MapServer) {
				ioScope.launch { display(item) }
			}

			override fun onItemAction(button: Int, item: Any?) {
				(item as? MapServer)?.let { server -> mainScope.launch { onButton(button, server) } }
			}
		}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		swipePullConcern.synchronizationGetter = { ctx, progress -> MapServersSynchronization(ctx, progress ?: { _, _, _ -> }) }
		searchConcern.setup { text, _ -> (adapter as? RealmPagedListAdapter<*, *>)?.query(text) }
	}

	/**
	 * Rows written by onRefresh have system set, so public servers cannot be deleted here.
	 */
	override suspend fun canBeDeleted(item: MapServer): Boolean = !item.system

	override suspend fun onAdd() = MapServerDialog().show(childFragmentManager, null)

	/**
	 * Passes the managed server; the dialog copies it before changing anything.
	 */
	override suspend fun onEdit(item: MapServer) = MapServerDialog().apply { mapServer = item }.show(childFragmentManager, null)

	override suspend fun performDelete(items: Iterable<MapServer>) {
		// Null files are skipped; tiles files go before the rows are marked.
		items.forEach { it.tilesFile(applicationContext)?.delete() }
		persistenceHelper.realm.write {
			items.mapNotNull { findLatest(it) }.forEach { markDeleted(it) }
		}
	}

	/**
	 * Shows [server]'s layer or hides it; showing a base layer hides the other base layers. A server
	 * whose URL needs an API key not stored yet asks for it first.
	 */
	private suspend fun display(server: MapServer) {
		// Returns without any change when isSelectable says no.
		if (!server.isSelectable(applicationContext, null)) return
		// A URL without an API key group gives two nulls, and the key prompt below is skipped.
		val (keyName, keyUri) = server.apiKeyMatchGroup ?: (null to null)
		// Only turning a layer on asks for a key; hiding never does.
		if (!server.displayed && keyName != null && server.getApiKey(persistenceHelper) == null) {
			// display runs on the IO scope, so the dialog is shown on the main dispatcher.
			withContext(mainDispatcher) {
				ApiKeyDialog().apply {
					uri = keyUri?.takeIf { it.isNotBlank() }?.let { Uri.parse(it) }
					// The key is written before display runs again in the same coroutine, so the
					// second pass finds it and goes on to show the layer.
					onEnter = { key -> ioScope.launch { persistenceHelper.realm.write { setApiKey(keyName, key) }; display(server) } }
				}.show(childFragmentManager, null)
			}
			return
		}
		persistenceHelper.realm.write {
			// The new state is the opposite of the one the clicked item had.
			val displayed = !server.displayed
			if (displayed && !server.type.multiSelect) {
				// Example: base A is displayed and base B is clicked; for a type that is not
				// multiSelect, A is set false first, then B true.
				query<MapServer>("_type == $0 AND displayed == true", server._type).find().forEach { it.displayed = false }
			}
			// The query results are already live in the write, but the clicked server comes from
			// outside and needs findLatest.
			findLatest(server)?.displayed = displayed
		}
	}

	private fun onButton(button: Int, server: MapServer) {
		// A server without an id makes every button do nothing.
		val id = server.id?.toUUID() ?: return
		when (button) {
			// Without a downloadUrl, the user picks an area on the map; with one, the whole file
			// is queued by uuid alone.
			1 -> if (server.downloadUrl.isNullOrBlank()) {
				// Opens the map with the default concerns plus the tiles download concern. The id
				// goes as a string that MapDownloadConcern reads back.
				Action.call(R.id.action_show_on_map, interaction, mapOf(
					"fragmentArgumentConcernFeatures" to arrayOf("concernFeatureDefault", TilesPlugin.MAP_CONCERN_FEATURE_TILES_DOWNLOAD),
					MapDownloadConcern.ARGUMENT_MAP_SERVER_ID to id.toString()))
			} else {
				ItemProcessingWorker.enqueue(applicationContext, DownloadWorkItem(uuid = id))
			}
			// Queues the tiles download type for the server with no area string.
			2 -> ItemProcessingWorker.enqueue(applicationContext, DownloadWorkItem(TilesPlugin.DOWNLOAD_TYPE_TILES, id))
			3 -> {
				server.tilesFile(applicationContext)?.delete()
				// The file is not in Realm, so the row is redrawn by hand.
				adapter?.notifyChanged(server)
			}
		}
	}

	/** Stores the public map servers of the app's server as system servers, keeping whether they are displayed. */
	override suspend fun onRefresh(clearCache: Boolean) {
		withContext(ioDispatcher) {
			try {
				// Offset into the public list. If pages of 20 come back and totalCount is 45, skip
				// goes 0, 20, 40, 45 and the loop ends.
				var skip = 0
				do {
					// A response without data ends paging.
					val result = apolloClient.query(GetPublicMapServersQuery(skip)).execute().data?.result ?: break
					persistenceHelper.realm.write {
						// originId falls back to the node's own id. displayed is read from the
						// existing row, so a refresh keeps the user's choice and new servers start
						// hidden.
						result.nodes.forEach { node ->
							val id = node.id.toRealmUUID()
							createOrUpdate(MapServer(id = id, originId = node.originId?.toRealmUUID() ?: id, name = node.name,
								url = node.url, order = node.order, _type = node.type.rawValue, zoomMin = node.zoomMin,
								zoomMax = node.zoomMax, system = true, downloadable = node.downloadable, downloadUrl = node.downloadUrl,
								_mirrors = node.mirrors, retina = node.retina, attribution = node.attribution,
								displayed = query<MapServer>("id == $0", id).first().find()?.displayed ?: false,
								createdAt = node.createdAt.toRealmInstant(), updatedAt = node.updatedAt.toRealmInstant(),
								deletedAt = node.deletedAt?.toRealmInstant()))
						}
					}
					// An empty page also stops the loop, even if totalCount says more rows remain.
					skip += result.nodes.size
				} while (result.nodes.isNotEmpty() && skip < result.totalCount)
			} catch (e: Exception) {
				// Pages already written stay in Realm; the failure is only recorded.
				FirebaseCrashlytics.getInstance().recordException(e)
			}
			// Runs whether or not the public query failed.
			swipePullConcern.pull()
		}
		// Runs after both steps, so the list reloads with their rows.
		super.onRefresh(clearCache)
	}
}
