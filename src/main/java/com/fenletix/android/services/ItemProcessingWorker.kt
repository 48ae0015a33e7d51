package com.fenletix.android.services

import android.app.NotificationManager
import android.content.Context
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.fenletix.android.preferences.CollectionPreferences
import com.fenletix.android.support.formatKI
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Runs the queued [WorkItem]s one after another, each through the [WorkItemCallable]s its
 * registered factory makes, publishing progress ("progressPercent", "progressMessage") and a
 * notification; a failed item is remembered in [Incomplete].
 */
@HiltWorker
class ItemProcessingWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val ioDispatcher: CoroutineDispatcher,
    private val notificationManager: NotificationManager,
    private val powerManager: PowerManager
) : CoroutineWorker(context, params) {

    /** Items queued or being processed, in order, one JSON a line (their data may hold the default ";"). */
    object Running : CollectionPreferences<WorkItem>(WorkItem::class, "downloadRunning", "\n")

    /** Ids of items whose processing failed; cleared at each start by the download plugin. */
    object Incomplete : CollectionPreferences<UUID>(UUID::class, "downloadIncomplete")

    companion object {
        /**
         * The id comes from the class name, so every run updates the same progress notification.
         */
        private val NOTIFICATION_PROGRESS_ID = ItemProcessingWorker::class.java.name.hashCode()
        /**
         * doWork takes the first entry whose class the item is an instance of, so with overlapping
         * types the map's iteration order decides.
         */
        private val factories = ConcurrentHashMap<KClass<out WorkItem>, ItemProcessingWorker.(WorkItem) -> List<WorkItemCallable>?>()

        /** Items of type [T] are processed by the callables [factory] makes (none when null). */
        @Suppress("UNCHECKED_CAST")
        inline fun <reified T : WorkItem> register(noinline factory: ItemProcessingWorker.(T) -> List<WorkItemCallable>?) =
            register(T::class, factory as ItemProcessingWorker.(WorkItem) -> List<WorkItemCallable>?)

        fun register(type: KClass<out WorkItem>, factory: ItemProcessingWorker.(WorkItem) -> List<WorkItemCallable>?) {
            // A later registration for the same type replaces the earlier one.
            factories[type] = factory
        }

        /** Queues [item] and starts the worker unless it runs already. */
        fun enqueue(context: Context, item: WorkItem) {
            // The item is stored before the work is enqueued, so the worker finds it when it
            // starts.
            Running.add(context, item)
            // A requeued item no longer counts as failed.
            Incomplete.removeIf(context) { it == item.uuid }
            // The unique name with APPEND_OR_REPLACE queues a run behind a running worker instead
            // of starting a second one.
            WorkManager.getInstance(context).enqueueUniqueWork(
                "ItemProcessingWorker", ExistingWorkPolicy.APPEND_OR_REPLACE,
                OneTimeWorkRequestBuilder<ItemProcessingWorker>().addTag("ProgressWorker").build()
            )
        }
    }

    /**
     * Lazy and shared, so repeated progress updates modify one builder.
     */
    private val notificationBuilder by lazy {
        NotificationCompat.Builder(applicationContext, "channel_notification")
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setOnlyAlertOnce(true)
            .setOngoing(true)
    }

    override suspend fun doWork(): Result = withContext(ioDispatcher) {
        // The partial wake lock keeps the CPU awake while items run. The timeout of 60 * 60 * 1000
        // ms, one hour, bounds it.
        val wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "app:ItemProcessingWorker")
        wakeLock.acquire(60 * 60 * 1000L)
        try {
            // An item stays queued while it runs, so a stopped worker resumes it next time.
            while (true) {
                // The queue is reread on every round, so items enqueued meanwhile run in the same
                // pass; an empty queue ends it.
                val item = Running.getAll(applicationContext).firstOrNull() ?: break
                try {
                    // An item with no matching factory, or whose factory returns null, is removed
                    // without being marked incomplete.
                    factories.entries.firstOrNull { it.key.isInstance(item) }?.value?.invoke(this@ItemProcessingWorker, item)
                        ?.forEach { it.run() }
                } catch (e: CancellationException) {
                    // Rethrown so a stopped worker ends at once, leaving the item queued.
                    throw e
                } catch (e: Exception) {
                    // Any other failure marks the item incomplete; it is still removed from the
                    // queue below.
                    Incomplete.add(applicationContext, item.uuid)
                }
                // only the item that ran: an overlay's generate and upload items share its uuid
                Running.removeIf(applicationContext) { it == item }
            }
            Result.success()
        } finally {
            // Runs however the loop ends, cancellation included.
            notificationManager.cancel(NOTIFICATION_PROGRESS_ID)
            wakeLock.release()
        }
    }

    /**
     * Progress of the item [uuid]: [progress] of [max] bytes when [isIEC], else items; a [max] of
     * 0 or less is indeterminate.
     */
    suspend fun onProgress(uuid: UUID, progress: Long, max: Long, isIEC: Boolean, title: String?, message: String?, actionId: Int?) {
        // message replaces the counts; with isIEC false, 3 of 10 gives "3/10".
        val text = message ?: if (isIEC) "${formatKI(progress)}/${formatKI(max)}" else "$progress/$max"
        // Integer percent: 3 of 10 gives 30; -1 marks indeterminate.
        val percent = if (max > 0) (progress * 100 / max).toInt() else -1
        // The published message is the title when one is given, else the text.
        setProgress(workDataOf("progressPercent" to percent, "progressMessage" to (title ?: text), "uuid" to uuid.toString()))
        // The bar is indeterminate for -1 and drawn at 0.
        notificationManager.notify(NOTIFICATION_PROGRESS_ID, notificationBuilder.setContentTitle(title).setContentText(text)
            .setProgress(100, percent.coerceAtLeast(0), percent < 0).build())
    }

    /** Shows a failure notice under the notification id [code]. */
    fun onFailed(code: Int, title: String, message: String?) {
        // A fresh builder, so the notice keeps none of the ongoing progress settings; it closes
        // when tapped.
        notificationManager.notify(code, NotificationCompat.Builder(applicationContext, "channel_notification")
            .setSmallIcon(android.R.drawable.stat_notify_error)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .build())
    }
}
