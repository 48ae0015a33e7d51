/*
 * Hooks the map tiles feature into the app: when it is constructed, its init block registers
 * actions, work processors, map concerns, a callback, backup folders, a showcase and
 * synchronizations with shared registries. Upload and generate work items are turned into
 * callables that report through onProgress and onFailed. The Realm schema lists the four tile
 * entities, and clearing synchronized data resets their sync timestamps. prepare runs a
 * rate-limited purge of entities that were deleted locally but never synchronized, and cleanup
 * does nothing.
 */
package com.fenletix.logbook.feature.tiles

import android.content.Context
import com.fenletix.android.backup.BackupRegistry
import com.fenletix.android.concerns.ConcernRegistry
import com.fenletix.android.download.DownloadWorkItem
import com.fenletix.android.injection.injector
import com.fenletix.android.interaction.Action
import com.fenletix.android.interaction.Callback
import com.fenletix.android.interaction.ToolbarActivity
import com.fenletix.android.jackson.AndroidObjectMapper
import com.fenletix.android.map.concerns.MapConcern
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.RealmPlugin
import com.fenletix.android.persistence.injection.persistenceInjector
import com.fenletix.android.persistence.toRealmUUID
import com.fenletix.android.persistence.toUUID
import com.fenletix.android.services.ItemProcessingWorker
import com.fenletix.android.support.api.Plugin
import com.fenletix.android.support.api.PluginPrepare
import com.fenletix.android.support.rateLimit
import com.fenletix.logbook.feature.help.build
import com.fenletix.logbook.feature.help.registerShowcase
import com.fenletix.logbook.feature.synchronization.SynchronizationRegistry
import com.fenletix.logbook.feature.tiles.concerns.MapDownloadConcern
import com.fenletix.logbook.feature.tiles.concerns.MapLayersConcern
import com.fenletix.logbook.feature.tiles.concerns.MapOverlaysConcern
import com.fenletix.logbook.feature.tiles.fragments.MapOverlayPagerFragment
import com.fenletix.logbook.feature.tiles.model.GenerateTilesWorkItem
import com.fenletix.logbook.feature.tiles.model.UploadTilesWorkItem
import com.fenletix.logbook.feature.tiles.realm.ApiKey
import com.fenletix.logbook.feature.tiles.realm.MapFile
import com.fenletix.logbook.feature.tiles.realm.MapOverlay
import com.fenletix.logbook.feature.tiles.realm.MapServer
import com.fenletix.logbook.feature.tiles.realm.tilesFile
import com.fenletix.logbook.feature.tiles.services.GenerateTilesCallable
import com.fenletix.logbook.feature.tiles.services.UploadTilesCallable
import com.fenletix.logbook.feature.tiles.services.getMapServerDownloadCallable
import com.fenletix.logbook.feature.tiles.synchronization.ApiKeysSynchronization
import com.fenletix.logbook.feature.tiles.synchronization.MapOverlaysSynchronization
import com.fenletix.logbook.feature.tiles.synchronization.MapServersSynchronization
import io.realm.kotlin.ext.query
import io.realm.kotlin.types.TypedRealmObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

class TilesPlugin(
	private val context: Context,
	private val ioDispatcher: CoroutineDispatcher,
	private val persistenceHelper: PersistenceHelper,
) : Plugin, PluginPrepare, RealmPlugin {
	companion object {
		/**
		 * Public download type name for tiles.
		 */
		const val DOWNLOAD_TYPE_TILES = "Tiles"

		/**
		 * Keys that tell the keyed overlay and download concerns apart from the unkeyed layers
		 * concern; only the download key is public.
		 */
		private const val MAP_CONCERN_FEATURE_TILES_OVERLAY = "mapConcernFeatureTilesOverlay"
		const val MAP_CONCERN_FEATURE_TILES_DOWNLOAD = "mapConcernFeatureTilesDownload"
	}

	/**
	 * Realm entity classes this plugin adds to the database schema.
	 */
	override val schema: Set<KClass<out TypedRealmObject>> = setOf(
		ApiKey::class,
		MapFile::class,
		MapOverlay::class,
		MapServer::class,
	)

	init {
		// Both actions open the overlay pager, through goto here and through startWith below.
		Action.register(context, R.id.action_map_overlays) { interaction, _ ->
			interaction.goto(MapOverlayPagerFragment())
		}
		Action.register(context, R.id.action_show_map_overlay_list) { interaction, _ ->
			interaction.startWith(MapOverlayPagerFragment())
		}

		// Registers the work item subtypes with the object mapper so it can read and write them as
		// polymorphic work items.
		AndroidObjectMapper.registerSubtypes(GenerateTilesWorkItem::class.java)
		AndroidObjectMapper.registerSubtypes(UploadTilesWorkItem::class.java)

		ItemProcessingWorker.register<DownloadWorkItem> { getMapServerDownloadCallable(it) }

		// Finds the first MapOverlay whose id matches the item's uuid, then pairs that id with the
		// overlay's tiles file. The pair is kept only if both are non-null and the file exists.
		// The !! assertions below rely on that check. If the overlay or file is missing, the
		// processor returns null instead of a list.
		ItemProcessingWorker.register<UploadTilesWorkItem> { item ->
			persistenceHelper.getRealm()
				.query<MapOverlay>("id == $0", item.uuid.toRealmUUID())
				.first()
				.find()
				?.let { mapFile ->
					(mapFile.id?.toUUID() to mapFile.tilesFile(applicationContext))
						.takeIf { (queueUuid, file) -> queueUuid != null && file != null && file.exists() }
				}
				?.let { (queueUuid, source) ->
					listOf(
						UploadTilesCallable(
							context = context,
							ioDispatcher = ioDispatcher,
							uuid = queueUuid!!,
							file = source!!,
							onProgress = this::onProgress,
							onFailed = this::onFailed
						)
					)
				}
		}

		// Needs no database lookup, so a generate item always yields exactly one callable built
		// from its uuid.
		ItemProcessingWorker.register<GenerateTilesWorkItem> { item ->
			listOf(
				GenerateTilesCallable(
					context = applicationContext,
					ioDispatcher = ioDispatcher,
					uuid = item.uuid,
					onProgress = this::onProgress,
					onFailed = this::onFailed,
				)
			)
		}

		// Each concern is built per fragment from that fragment's injectors. This one has no key.
		ConcernRegistry.add<MapConcern> { fragment ->
			MapLayersConcern(
				context = fragment.injector().applicationContext(),
				persistenceHelper = fragment.persistenceInjector().persistenceHelper()
			)
		}

		// The overlays concern takes the fragment as its lifecycle owner.
		ConcernRegistry.add<MapConcern>(MAP_CONCERN_FEATURE_TILES_OVERLAY) { fragment ->
			MapOverlaysConcern(
				context = fragment.injector().applicationContext(),
				persistenceHelper = fragment.persistenceInjector().persistenceHelper(),
				lifecycleOwner = fragment
			)
		}
		// The download concern is registered with enabled = false.
		ConcernRegistry.add<MapConcern>(MAP_CONCERN_FEATURE_TILES_DOWNLOAD, enabled = false) { fragment ->
			MapDownloadConcern(
				context = fragment.injector().applicationContext(),
				connectivityManager = fragment.injector().connectivityManager(),
				persistenceHelper = fragment.persistenceInjector().persistenceHelper(),
				interaction = fragment.injector().interaction(),
				lifecycleOwner = fragment,
			)
		}

		// On the IO dispatcher and inside one write transaction, this resets synchronizedAt on
		// every MapOverlay and MapServer that has one. findLatest resolves each result inside the
		// transaction, and mapNotNull skips any result it cannot resolve. ApiKey rows are left as
		// they are.
		Callback.CLEAR_SYNCHRONIZED_DATA.registry.add { _, _ ->
			withContext(ioDispatcher) {
				persistenceHelper.getRealm().let { realm ->
					realm.write {
						listOf(
							query<MapOverlay>("synchronizedAt != nil").find(),
							query<MapServer>("synchronizedAt != nil").find(),
						).flatten()
							.mapNotNull { findLatest(it) }
							.forEach { entity -> entity.synchronizedAt = null }
					}
				}
			}
		}

		// Map servers and local map files are backed up as whole folders that cannot be opened.
		BackupRegistry.registerDirectory(
			key = "map_servers",
			label = R.string.map_servers,
			dir = "Maps",
			openable = false,
			true,
		)
		BackupRegistry.registerDirectory(
			key = "map_files",
			label = R.string.map_servers_local,
			dir = "MapFiles",
			openable = false,
			true,
		)
		// Two entries share the Overlays folder and are split by file name. The .jpg images are
		// openable.
		BackupRegistry.registerDirectory(
			key = "map_overlays",
			label = R.string.map_overlays,
			dir = "Overlays",
			openable = true,
			fileFilterPredicate = { it.endsWith(".jpg") }
		)
		// The MBTiles databases and their journal files are backed up from the same folder and are
		// not openable.
		BackupRegistry.registerDirectory(
			key = "map_overlays_mbtiles",
			label = R.string.map_overlays_mbtiles,
			dir = "Overlays",
			openable = false,
			fileFilterPredicate = {
				it.endsWith(".mbtiles") || it.endsWith(".mbtiles-journal")
			}
		)

		registerShowcase {
			// The toolbar is null when the activity is not a ToolbarActivity.
			val toolbar = (activity as? ToolbarActivity)?.toolbar
			build(
				target = toolbar,
				contentTextRes = R.string.showcase_map_overlay_map_content,
				tooltipTextRes = R.string.showcase_map_overlay_map_tooltip,
			)
		}

		SynchronizationRegistry.registerSynchronization(::ApiKeysSynchronization)

		SynchronizationRegistry.registerSynchronization(::MapOverlaysSynchronization)

		// Server synchronization declares ApiKey as a requirement.
		SynchronizationRegistry.registerSynchronization(
			factory = ::MapServersSynchronization,
			require = listOf(ApiKey::class)
		)
	}

	override suspend fun prepare() {
		// The purge runs under rateLimit keyed by the name purgeDeletedUnsynchronized.
		rateLimit(
			context = context,
			dispatcher = ioDispatcher,
			name = "purgeDeletedUnsynchronized",
		) {
			// Entities deleted locally and never synchronized can be dropped for good
			persistenceHelper.getRealm().write {
				// One write transaction deletes, for each of the three classes, all rows that have
				// deletedAt set and synchronizedAt unset. MapFile rows are not included.
				listOf<KClass<out TypedRealmObject>>(ApiKey::class, MapOverlay::class, MapServer::class)
					.map { query(it, "deletedAt != nil AND synchronizedAt == nil") }
					.forEach { delete(it) }
			}
		}
	}

	/**
	 * Nothing is released on cleanup.
	 */
	override suspend fun cleanup() {
	}
}
