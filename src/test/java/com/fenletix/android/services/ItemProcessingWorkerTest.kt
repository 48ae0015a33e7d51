/*
 * Runs ItemProcessingWorker directly, outside WorkManager, over a queue of three CountItems, and
 * checks the progress it reports and what is left in the Running and Incomplete stores. A
 * processor registered for the item type turns each item into one WorkItemCallable, whose doWork
 * reports one step per count and throws on a negative count. The WorkerParameters are built by
 * hand with a single-thread executor and a progress updater that records each Data the worker
 * sets.
 */
package com.fenletix.android.services

import android.app.NotificationManager
import android.content.Context
import android.os.PowerManager
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.fenletix.android.jackson.AndroidObjectMapper
import com.google.common.util.concurrent.Futures
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Counts to [count]; a negative count fails. */
data class CountItem(override val uuid: UUID = UUID.randomUUID(), val count: Long = 0, val note: String = "") : WorkItem

@RunWith(RobolectricTestRunner::class)
class ItemProcessingWorkerTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun queuedItemsRunWithProgressAndFailuresAreRemembered() {
        // Registered so that the queue can store and rebuild CountItem values.
        AndroidObjectMapper.registerSubtypes(CountItem::class.java)
        // The lambda's receiver supplies the context and the progress and failure callbacks that
        // each callable reports to.
        ItemProcessingWorker.register<CountItem> { item ->
            listOf(object : WorkItemCallable(applicationContext, item.uuid, R.string.download_title, 0, 7, false, this::onProgress, this::onFailed) {
                override val firebaseAnalyticsParams = emptyMap<String, Any?>()
                override suspend fun doWork() {
                    // check throws IllegalStateException for the negative count, and the worker
                    // records that as a failure without failing the run.
                    check(item.count >= 0)
                    (1..item.count).forEach { onProgress(it, item.count, null, null) }
                }
            })
        }
        val done = CountItem(count = 2, note = "49.0;13.0") // the queue's items come back whole
        val again = done.copy(count = 1) // another item of the same uuid is left queued while the first runs
        val failing = CountItem(count = -1)
        ItemProcessingWorker.Running.add(context, done)
        ItemProcessingWorker.Running.add(context, again)
        ItemProcessingWorker.Running.add(context, failing)
        val progress = mutableListOf<Data>()
        // work-testing 2.9 does not match work-runtime 2.10: the worker gets its parameters here.
        val executor = Executors.newSingleThreadExecutor()
        // The progress updater collects every Data set, while foreground updates are acknowledged
        // and dropped.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
            Dispatchers.Unconfined, WorkManagerTaskExecutor(executor), object : WorkerFactory() {
                // No worker is made through this factory here, so it returns null.
                override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
            }, { _, _, data -> progress += data; Futures.immediateVoidFuture() }, { _, _, _ -> Futures.immediateVoidFuture() })
        val worker = ItemProcessingWorker(context, params, Dispatchers.Unconfined,
            context.getSystemService(NotificationManager::class.java)!!, context.getSystemService(PowerManager::class.java)!!)

        // A failed item still leaves the worker as a whole with success.
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        // done reports 1 of 2 and 2 of 2, giving 50 and 100; again reports 1 of 1, giving 100;
        // failing throws before it reports anything.
        assertEquals(listOf(50, 100, 100), progress.map { it.getInt("progressPercent", 0) })
        // Every item leaves the running queue, including the failed one, which remains only as its
        // uuid in Incomplete.
        assertEquals(emptyList<WorkItem>(), ItemProcessingWorker.Running.getAll(context))
        assertEquals(listOf(failing.uuid), ItemProcessingWorker.Incomplete.getAll(context))
    }
}
