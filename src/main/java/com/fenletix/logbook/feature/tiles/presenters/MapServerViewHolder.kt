/*
 * Binds a MapServer entry into a shared item layout and keeps its failure mark, selectability,
 * info text and action buttons current. Each bind cancels any earlier size lookup, clears the size
 * and fills the fixed fields. It then starts a HEAD request on the IO scope for the download URL.
 * When that returns, the size is stored and the three refresh methods run on the main dispatcher.
 * update applies progress from a Bundle and runs the same three refreshes, which all read the same
 * item, size and progress.
 */
package com.fenletix.logbook.feature.tiles.presenters

import android.os.Bundle
import com.fenletix.android.network.headRequest
import com.fenletix.android.persistence.toUUID
import com.fenletix.android.services.ItemProcessingWorker
import com.fenletix.android.support.formatKI
import com.fenletix.android.ui.setFailed
import com.fenletix.android.ui.setIconIdOrGone
import com.fenletix.android.ui.setMultiSelection
import com.fenletix.android.ui.setSelectable
import com.fenletix.android.ui.setTag
import com.fenletix.android.ui.setTextOrGone
import com.fenletix.android.ui.databinding.ItemBinding
import com.fenletix.android.ui.model.ItemViewHolder
import com.fenletix.logbook.feature.tiles.R
import com.fenletix.logbook.feature.tiles.realm.MapServer
import com.fenletix.logbook.feature.tiles.realm.isSelectable
import com.fenletix.logbook.feature.tiles.realm.mirrors
import com.fenletix.logbook.feature.tiles.realm.tilesFile
import com.fenletix.logbook.feature.tiles.realm.type
import java.net.URI
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The network lookup runs in ioScope, and every view change it causes is moved onto
 * mainDispatcher.
 */
internal class MapServerViewHolder(binding: ItemBinding,
                                   private val ioScope: CoroutineScope,
                                   private val mainDispatcher: CoroutineDispatcher) : ItemViewHolder(binding) {

    /**
     * Holds the remote file size in bytes, with -1 meaning unknown; it is atomic so that it can be
     * shared safely between threads.
     */
    private val atomicSize = AtomicLong(-1)
    /**
     * Kept so the lookup can be cancelled when the holder is bound to another item.
     */
    private var sizeJob: Job? = null
    /**
     * Maps the stored value to null when unknown, so -1 gives null.
     */
    private val size: Long?
        get() = atomicSize.get().takeIf { it >= 0 }
    /**
     * Holds the last progress reported through update; it keeps that value across updates that
     * carry none, and the buttons treat null as idle.
     */
    private var progress: Int? = null

    override fun bindTo(item: Any?,
                        isSelected: Boolean?,
                        isExpanded: Boolean?,
                        data: Bundle,
                        action: (Any?, Int) -> Unit) {
        super.bindTo(item, isSelected, isExpanded, data, action)
        // Clears the previous item's lookup and size before anything reads them.
        sizeJob?.cancel()
        sizeJob = null
        atomicSize.set(-1)
        (item as? MapServer)?.let { server ->
            server.id?.let { binding.setTag(it) }
            // Marks the row failed when any incomplete processing work matches this server's id as
            // a UUID.
            binding.setFailed(ItemProcessingWorker.Incomplete.any(context) { it == server.id?.toUUID() })
            // Size was just reset, so this first check runs without a size; updateSelectable
            // repeats it once the lookup finishes.
            binding.setSelectable(server.isSelectable(context, size))
            val selected: Boolean = server.displayed
            binding.checkbox.isChecked = selected
            binding.radio.isChecked = selected
            binding.setMultiSelection(server.type.multiSelect)
            binding.title.setTextOrGone(server.name)

            //Update size dynamically
            try {
                // A missing or blank URL skips the lookup; a malformed one throws into the empty
                // catch, so the size stays unknown.
                server.downloadUrl?.takeIf { it.isNotBlank() }
                    ?.let { URI(it).toURL() }
                    ?.let { url ->
                        sizeJob = ioScope.launch {
                            // Only the first element of the HEAD result is used; null is stored as
                            // -1, meaning unknown.
                            val fetched = url.headRequest().first
                            withContext(mainDispatcher) {
                                atomicSize.set(fetched ?: -1)
                                updateSelectable()
                                updateInfo()
                                updateButtons()
                            }
                        }
                    }
            } catch (e: Exception) {
            }
        }
    }

    override fun update(data: Bundle) {
        super.update(data)
        // Progress changes only when the Bundle carries one.
        if (data.hasProgress) {
            progress = data.progress
        }
        updateSelectable()
        updateInfo()
        updateButtons()
    }

    private fun updateButtons() {
        (item as? MapServer)?.let { server ->
            server.tilesFile(context).let { file ->
                val isDownloaded: Boolean = file?.exists() ?: false
                // Partial means the local length is below the remote size: 500 against 1000 is
                // partial. A missing file compares as 1 and an unknown size gives false.
                val isPartial: Boolean = size?.let { size -> (file?.length()?.compareTo(size) ?: 1) < 0 } ?: false
                val isDownloadable: Boolean = server.downloadable
                val hasUrl: Boolean = server.downloadUrl?.isNotBlank() ?: false
                val noProgress: Boolean = progress == null

                // Shows download when downloadable and either idle and not downloaded, or without
                // a URL; otherwise shows refresh when downloadable, idle and partial; otherwise
                // hides the button.
                binding.button1.setIconIdOrGone(if (isDownloadable && (noProgress && !isDownloaded || !hasUrl))
                                                    R.drawable.ic_file_download
                                                else if (isDownloadable && noProgress && isPartial)
                                                    R.drawable.ic_refresh
                                                else
                                                    null)
                // Refresh appears only for a downloaded, idle, downloadable server with no URL.
                binding.button2.setIconIdOrGone(if (isDownloaded && noProgress && isDownloadable && !hasUrl)
                                                    R.drawable.ic_refresh
                                                else null)
                // Delete is offered for any downloaded file while idle.
                binding.button3.setIconIdOrGone(if (isDownloaded && noProgress) R.drawable.ic_delete else null)
            }
        }
    }

    /**
     * Joins zoom range, sizes, mirror count and retina label with ", ". Sizes are the existing
     * local length and then the remote size: 500 and 1000 show both joined by "/", while 1000 and
     * 1000 show only the first.
     */
    private fun updateInfo() {
        (item as? MapServer)?.let { server ->
            binding.line1.setTextOrGone(listOf(
                context.getString(R.string.map_server_list_item_zoom, server.zoomMin, server.zoomMax),
                listOf(server.tilesFile(context)?.takeIf { it.exists() }?.length(), size)
                    .filterNotNull()
                    .takeIf { it.isNotEmpty() }
                    ?.let { listOfSize ->
                        listOfSize.takeIf { it.size != 2 || it[0] < it[1] } ?: listOf(listOfSize[0])
                    }
                    ?.joinToString(separator = "/") { formatKI(it) },
                server.mirrors.takeIf { it.isNotEmpty() }?.let { context.resources.getQuantityString(R.plurals.map_server_list_item_mirrors, it.size, it.size) },
                server.retina.trim().takeIf { it.isNotBlank() }?.let { context.getString(R.string.map_server_list_item_retina) },
            )
                .filterNotNull()
                .joinToString(", "))
            // The second line is hidden when the attribution is blank.
            binding.line2.setTextOrGone(server.attribution.takeIf { it.isNotBlank() })
        }
    }

    /**
     * Repeats the failure and selectable checks from bindTo with the current size.
     */
    private fun updateSelectable() {
        (item as? MapServer)?.let { server ->
            binding.setFailed(ItemProcessingWorker.Incomplete.any(context) { it == server.id?.toUUID() })
            binding.setSelectable(server.isSelectable(context, size))
        }
    }
}
