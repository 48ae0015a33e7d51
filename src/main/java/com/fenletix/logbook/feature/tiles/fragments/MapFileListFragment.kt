/*
 * A list of MapFile rows from a paged Realm query sorted by name, filtered by a case-insensitive
 * match on the search text. The rows mirror the .mbtiles files in the app's external MapFiles
 * directory. Each resume triggers onRefresh, which brings the table in line with the directory
 * before the base class refresh. A click flips displayed, which MapLayersConcern reads the next
 * time a map becomes ready. Deleting removes both the file and its row.
 */
package com.fenletix.logbook.feature.tiles.fragments

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.concerns.SearchConcern
import com.fenletix.android.fs.externalStorageAppDirectory
import com.fenletix.android.mbtiles.MBTiles
import com.fenletix.android.persistence.createOrUpdate
import com.fenletix.android.support.letOrNull
import com.fenletix.android.ui.adapters.GroupedListAdapter
import com.fenletix.android.ui.adapters.RealmPagedListAdapter
import com.fenletix.android.ui.databinding.ItemBinding
import com.fenletix.logbook.feature.tiles.R
import com.fenletix.logbook.feature.tiles.presenters.MapFileViewHolder
import com.fenletix.logbook.feature.tiles.realm.MapFile
import com.fenletix.logbook.feature.tiles.realm.tilesFile
import dagger.hilt.android.AndroidEntryPoint
import io.realm.kotlin.ext.query
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The MBTiles files put into the MapFiles directory (listed anew on each refresh); a click shows or
 * hides a file's layer.
 */
@AndroidEntryPoint
class MapFileListFragment : Hilt_MapFileListFragment<Any, MapFile>(R.drawable.ic_layers, R.string.map_servers_local) {
	@Inject
	lateinit var account: ApplicationAccount

	@Inject
	lateinit var connectivityManager: ConnectivityManager

	@Inject
	lateinit var searchConcern: SearchConcern

	/**
	 * No add button: rows only come from files found in the directory.
	 */
	override val hasFab: Boolean = false

	override val adapterGetter: GroupedListAdapter<Any, MapFile>
		get() = object : RealmPagedListAdapter<Any, MapFile>(ioScope, mainDispatcher, ioDispatcher, Any::class, MapFile::class,
				persistenceHelper.realm.query<MapFile>().sort("name"), this@MapFileListFragment,
				{ query, text -> query.query("name CONTAINS[c] $0", text) }) {
			override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
				MapFileViewHolder(ItemBinding.inflate(layoutInflater, parent as RecyclerView))

			override fun onItemClick(view: View, position: Int, item: MapFile) {
				// findLatest fetches the live row inside the write; a row deleted meanwhile gives
				// null and nothing changes.
				ioScope.launch { persistenceHelper.realm.write { findLatest(item)?.apply { displayed = !displayed } } }
			}
		}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Search filters the adapter's query; if the adapter is not a RealmPagedListAdapter, the
		// text is ignored.
		searchConcern.setup { text, _ -> (adapter as? RealmPagedListAdapter<*, *>)?.query(text) }
	}

	override fun onResume() {
		super.onResume()
		// Rescans on every resume, so files copied in while the screen was away appear.
		mainScope.launch { onRefresh() }
	}

	override suspend fun canBeDeleted(item: MapFile): Boolean = true

	override suspend fun performDelete(items: Iterable<MapFile>) {
		// Files go first; if the row write then failed, the next refresh would drop the rows whose
		// files are gone.
		items.forEach { it.tilesFile(applicationContext)?.delete() }
		persistenceHelper.realm.write { items.mapNotNull { findLatest(it) }.forEach { delete(it) } }
	}

	/** Adds the files new in the directory (named and credited by their metadata) and drops the gone ones. */
	override suspend fun onRefresh(clearCache: Boolean) {
		withContext(ioDispatcher) {
			// Only names ending in lowercase ".mbtiles" count. A missing directory gives an empty
			// array, and the next step then deletes every row.
			val files = applicationContext.externalStorageAppDirectory("MapFiles")?.listFiles { f -> f.name.endsWith(".mbtiles") }.orEmpty()
			persistenceHelper.realm.write {
				val known = query<MapFile>().find()
				// Rows match files by file name only, so a file replaced under the same name keeps
				// its old name and attribution.
				known.filter { m -> files.none { it.name == m.file } }.forEach { delete(it) }
				// An unreadable file gives null metadata, so "alps.mbtiles" with no usable name
				// becomes "alps" with an empty attribution. use closes each MBTiles after its
				// metadata is read.
				files.filter { f -> known.none { it.file == f.name } }.forEach { f ->
					val metadata = f.letOrNull { MBTiles(it) }?.use { it.metadata.keyValuePairs }
					createOrUpdate(MapFile(name = metadata?.get("name")?.takeIf { it.isNotBlank() } ?: f.nameWithoutExtension,
						file = f.name, attribution = metadata?.get("attribution") ?: ""))
				}
			}
		}
		// Runs after the Realm write, so the list reloads with the new rows.
		super.onRefresh(clearCache)
	}
}
