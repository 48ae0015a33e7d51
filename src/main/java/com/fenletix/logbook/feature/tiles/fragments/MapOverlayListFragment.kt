/*
 * Lists undeleted MapOverlay rows by name, each row bound to a bundle carrying its tile generation
 * progress. Progress comes from WorkManager infos tagged ProgressWorker. Running ones are mapped
 * from their published uuid to their percent, and every row's data is then rebuilt. Deleting
 * removes the image and tiles files and marks the rows deleted. Refreshing first runs
 * MapOverlaysSynchronization through SwipePullConcern.
 */
package com.fenletix.logbook.feature.tiles.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.concerns.SearchConcern
import com.fenletix.android.persistence.markDeleted
import com.fenletix.android.persistence.toUUID
import com.fenletix.android.services.ItemProcessingWorker
import com.fenletix.android.ui.adapters.GroupedListAdapter
import com.fenletix.android.ui.adapters.RealmPagedListAdapter
import com.fenletix.android.ui.databinding.ItemBinding
import com.fenletix.android.ui.model.ItemViewHolder
import com.fenletix.logbook.feature.synchronization.concerns.SwipePullConcern
import com.fenletix.logbook.feature.tiles.R
import com.fenletix.logbook.feature.tiles.model.GenerateTilesWorkItem
import com.fenletix.logbook.feature.tiles.presenters.MapOverlayViewHolder
import com.fenletix.logbook.feature.tiles.realm.MapOverlay
import com.fenletix.logbook.feature.tiles.realm.imageFile
import com.fenletix.logbook.feature.tiles.realm.tilesFile
import com.fenletix.logbook.feature.tiles.synchronization.MapOverlaysSynchronization
import dagger.hilt.android.AndroidEntryPoint
import io.realm.kotlin.ext.query
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Image overlays: a click shows or hides an overlay, adding or editing opens its detail; the row
 * buttons generate its tiles again and delete them.
 */
@AndroidEntryPoint
class MapOverlayListFragment : Hilt_MapOverlayListFragment<Any, MapOverlay>(R.drawable.ic_layers, R.string.map_overlays) {
	@Inject
	lateinit var account: ApplicationAccount

	@Inject
	lateinit var searchConcern: SearchConcern

	@Inject
	lateinit var swipePullConcern: SwipePullConcern

	/** Percent done of the overlays the item processing worker works on, by the uuid it publishes */
	private var progress = emptyMap<String?, Int>()

	/** A row's data: its overlay's progress, null while no work runs for it (the row then offers its buttons) */
	private fun rowData(overlay: MapOverlay) = bundleOf(ItemViewHolder.PROGRESS to progress[overlay.id?.toUUID()?.toString()])

	override val adapterGetter: GroupedListAdapter<Any, MapOverlay>
		get() = object : RealmPagedListAdapter<Any, MapOverlay>(ioScope, mainDispatcher, ioDispatcher, Any::class, MapOverlay::class,
				persistenceHelper.realm.query<MapOverlay>("deletedAt == nil").sort("name"), this@MapOverlayListFragment,
				{ query, text -> query.query("name CONTAINS[c] $0", text) }) {
			override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
				MapOverlayViewHolder(ItemBinding.inflate(layoutInflater, parent as RecyclerView))

			// Asked for each row's bundle; it reads the current progress map, which the observer
			// in onViewCreated replaces.
			override fun getData(item: MapOverlay) = rowData(item)

			override fun onItemClick(view: View, position: Int, item: MapOverlay) {
				// Toggles displayed; MapOverlaysConcern's live query picks the change up on an
				// open map.
				ioScope.launch { persistenceHelper.realm.write { findLatest(item)?.apply { displayed = !displayed } } }
			}

			override fun onItemAction(button: Int, item: Any?) {
				// Items that are not overlays are ignored.
				val overlay = item as? MapOverlay ?: return
				when (button) {
					// Queues tile generation; an overlay without an id does nothing.
					1 -> overlay.id?.toUUID()?.let { ItemProcessingWorker.enqueue(applicationContext, GenerateTilesWorkItem(it)) }
					3 -> {
						// The tiles file lives outside Realm, so the row is redrawn by hand to
						// reflect its removal.
						overlay.tilesFile(applicationContext)?.delete()
						notifyChanged(overlay)
					}
				}
			}
		}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// A missing progress callback is replaced by one that does nothing.
		swipePullConcern.synchronizationGetter = { ctx, progress -> MapOverlaysSynchronization(ctx, progress ?: { _, _, _ -> }) }
		searchConcern.setup { text, _ -> (adapter as? RealmPagedListAdapter<*, *>)?.query(text) }
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Observed with the view's lifecycle, so updates stop with the view. Example: two running
		// infos and one enqueued give a map of two entries; a missing percent becomes -1, and a
		// repeated uuid keeps the last one.
		WorkManager.getInstance(applicationContext).getWorkInfosByTagLiveData("ProgressWorker").observe(viewLifecycleOwner) { infos ->
			progress = infos.filter { it.state == WorkInfo.State.RUNNING }
				.associate { it.progress.getString("uuid") to it.progress.getInt("progressPercent", -1) }
			// Updates every row, not only those with running work, so a row whose work has
			// finished gets null progress back.
			adapter?.items?.forEach { adapter?.update(it, rowData(it)) }
		}
	}

	override suspend fun canBeDeleted(item: MapOverlay): Boolean = true

	override suspend fun onAdd() = interaction.goto(MapOverlayDetailFragment())

	/**
	 * Hands over an unmanaged copy, so the detail can change fields outside a Realm write.
	 */
	override suspend fun onEdit(item: MapOverlay) =
		interaction.goto(MapOverlayDetailFragment().apply { entity = persistenceHelper.realm.copyFromRealm(item) })

	override suspend fun performDelete(items: Iterable<MapOverlay>) {
		// Null files are skipped; the files are deleted before the rows are marked.
		items.flatMap { listOf(it.imageFile(applicationContext), it.tilesFile(applicationContext)) }.forEach { it?.delete() }
		persistenceHelper.realm.write { items.mapNotNull { findLatest(it) }.forEach { markDeleted(it) } }
	}

	override suspend fun onRefresh(clearCache: Boolean) {
		// Synchronizes before the base refresh, so the reloaded list includes pulled changes.
		swipePullConcern.pull()
		super.onRefresh(clearCache)
	}
}
