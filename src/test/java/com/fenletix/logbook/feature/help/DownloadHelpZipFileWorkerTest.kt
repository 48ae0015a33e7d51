/*
 * Runs DownloadHelpZipFileWorker directly against a local HelpZipServer and checks both outcomes
 * of a download. The download helper builds WorkerParameters by hand, with the start URL as input,
 * and calls doWork inside runBlocking, so each test gets the worker's Result synchronously. A
 * success must leave the served zip, byte for byte, in helpZipFile. A refused connection must ask
 * for a retry and leave no file behind.
 */
package com.fenletix.logbook.feature.help

import android.app.NotificationManager
import android.content.Context
import android.os.Environment
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import com.fenletix.stubs.HelpZipServer
import com.fenletix.testing.initFirebase
import com.google.common.util.concurrent.Futures
import java.net.ServerSocket
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class DownloadHelpZipFileWorkerTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Each page repeats its markup 20 times so the zipped archive stays above 120 bytes, which is
     * more than three 40-byte slices.
     */
    private val pages = mapOf("index.html" to "<h1>Anchor alarm</h1>".repeat(20), "radius.html" to "<p>Radius</p>".repeat(20))

    @Before
    fun storage() {
        // External storage is reported as mounted before each test, and Firebase is initialised.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        initFirebase(context)
    }

    private fun download(url: String): Result {
        // work-testing 2.9 does not match work-runtime 2.10: the worker gets its parameters here.
        val executor = Executors.newSingleThreadExecutor()
        // The input carries the URL under the start key. One new single-thread executor backs both
        // the background executor and the task executor.
        val params = WorkerParameters(UUID.randomUUID(), workDataOf("start" to url), emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Unconfined, WorkManagerTaskExecutor(executor), object : WorkerFactory() {
                // The factory never creates workers; it only fills the parameter.
                override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
            }, { _, _, _: Data -> Futures.immediateVoidFuture() }, { _, _, _ -> Futures.immediateVoidFuture() })
        return runBlocking {
            // The worker is given Dispatchers.IO and the application's NotificationManager.
            DownloadHelpZipFileWorker(context, params, Dispatchers.IO, context.getSystemService(NotificationManager::class.java)!!).doWork()
        }
    }

    @Test
    fun downloadsTheHelpZip() = HelpZipServer(pages).use { server ->
        assertEquals(Result.success(), download(server.url))
        assertArrayEquals(server.zip, helpZipFile(context)!!.readBytes())
    }

    @Test
    fun aZipSentInPartsIsJoinedAndANetworkErrorIsRetried() {
        // slice = 40 makes the server send the archive in 40-byte parts, so the worker has to join
        // them.
        HelpZipServer(pages, slice = 40).use { server ->
            assert(server.zip.size > 3 * 40)
            assertEquals(Result.success(), download(server.url))
            assertArrayEquals(server.zip, helpZipFile(context)!!.readBytes())
        }
        // Deleted so that the later exists check reflects only the failed download.
        helpZipFile(context)!!.delete()
        // Opening and closing a socket yields a port on which nothing listens, so the connection
        // is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        assertEquals(Result.retry(), download("http://127.0.0.1:$closedPort/help.zip"))
        assertFalse(helpZipFile(context)!!.exists())
    }
}
