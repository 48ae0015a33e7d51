/*
 * Uploads a tiles file to the synchronization backend as one multipart part, run as a work item
 * whose notification title, navigation action and failure notification id are handed to
 * WorkItemCallable. doWork moves to the I/O dispatcher, reports zero progress first, sends the
 * file under the "tiles" part name and waits for the response; a non-success HTTP status becomes
 * an IOException. If the injector supplies no network service, no request is made and doWork
 * returns normally.
 */
package com.fenletix.logbook.feature.tiles.services

import android.content.Context
import com.fenletix.android.injection.injector
import com.fenletix.android.interaction.NotificationId
import com.fenletix.android.network.SynchronizationNetworkService
import com.fenletix.android.network.prepareFilePart
import com.fenletix.android.services.WorkItemCallable
import com.fenletix.logbook.feature.tiles.R
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class UploadTilesCallable(
    context: Context,
    private val ioDispatcher: CoroutineDispatcher,
    uuid: UUID,
    private val file: File,
    onProgress: suspend (UUID, Long, Long, Boolean, String, String?, Int) -> Unit,
    onFailed: MapServerDownloadFailed,
) : WorkItemCallable(
    context,
    uuid,
    R.string.tiles_uploader_title,
    R.id.action_show_map_overlay_list,
    NOTIFICATION_FAILED_ID,
    false,
    onProgress,
    onFailed
) {

    companion object {
        /**
         * Drawn once from the shared counter when the class loads, so it differs from other ids
         * taken from that counter.
         */
        @JvmField
        val NOTIFICATION_FAILED_ID = NotificationId.index.getAndIncrement()
    }

    override val firebaseAnalyticsParams: Map<String, Any> = mapOf("source" to file.absolutePath)

    private val synchronizationNetworkService: SynchronizationNetworkService? =
        context.injector().synchronizationNetworkService()

    override suspend fun doWork() {
        withContext(ioDispatcher) {
            onProgress(0L, 0L, null, null)

            val part = prepareFilePart("tiles", "application/octet-stream", file)
            // execute() blocks until the server answers, which is why the call sits inside the I/O
            // dispatcher context.
            val response = synchronizationNetworkService?.uploadMapOverlayTiles(uuid, part)?.execute()
            // A null response means no request was sent, and it is not treated as a failure.
            if (response != null && !response.isSuccessful) {
                throw IOException("Tiles upload failed with status ${response.code()}")
            }
        }
    }
}
