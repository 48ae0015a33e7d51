/*
 * Checks that a backup upload that fails is kept and then finished by a later run of UploadWorker.
 * A stub Drive server accepts only one token. The first run uses a different token, ends up
 * re-enqueued for a retry, and leaves the backup in the unfinished list. A second run, given no
 * input, must send that same file with its metadata to the stub, then delete the local file and
 * empty the list.
 */
package com.fenletix.android.backup.workers

import android.accounts.AccountManager
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.workDataOf
import com.fenletix.anchor_alarm.R
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.auth.GoogleDriveUrl
import com.fenletix.android.backup.BackupPreferences
import com.fenletix.android.support.AppRegistry
import com.fenletix.stubs.server.DriveServer
import java.io.File
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UploadWorkerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val workManager by lazy { WorkManager.getInstance(context) }

    /**
     * Enqueues the request and polls for up to 10 s. It stops on a finished state, or on ENQUEUED
     * after at least one attempt, which is how WorkManager shows a run that asked for a retry.
     */
    private fun run(request: OneTimeWorkRequest): WorkInfo {
        workManager.enqueue(request)
        val deadline = System.currentTimeMillis() + 10_000
        var info = workManager.getWorkInfoById(request.id).get()!!
        while (!info.state.isFinished && !(info.state == WorkInfo.State.ENQUEUED && info.runAttemptCount > 0) && System.currentTimeMillis() < deadline)
            info = workManager.getWorkInfoById(request.id).get()!!.also { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        return info
    }

    @Test
    fun aFailedUploadIsRetriedByTheNextRunAndReachesDrive() = DriveServer("drive-token").use { drive ->
        AppRegistry.registry["ic_launcher"] = R.drawable.ic_add
        AppRegistry.registry["ic_launcher_simple"] = R.drawable.ic_add
        // Points the Drive client at the stub server, which only accepts "drive-token".
        GoogleDriveUrl.set(context, drive.url)
        val account = ApplicationAccount(context, AccountManager.get(context))
        // The app's worker factory builds the worker so (SingletonCImpl id 48)
        val factory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                UploadWorker(appContext, workerParameters, Dispatchers.IO, context.getSystemService(NotificationManager::class.java)!!)
        }
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, Configuration.Builder().setWorkerFactory(factory).build()))
        val backup = File(context.cacheDir, "b.backup").apply { writeText("zipped") }
        // The stub does not accept this token, so the first upload fails.
        account.googleIdToken = "expired"
        val failed = run(OneTimeWorkRequestBuilder<UploadWorker>().setInputData(workDataOf("uri" to Uri.fromFile(backup).toString(),
            "name" to "b.backup", "timestamp" to 5L, "selection" to arrayOf("maps", "overlays"))).build())
        // ENQUEUED here means a retry was scheduled, not a run that never started.
        assertEquals(WorkInfo.State.ENQUEUED, failed.state)
        // The failed upload stays recorded under its name, and this record is the only place the
        // second run can learn of it.
        assertEquals(listOf("b.backup"), BackupPreferences.UnfinishedBackups.getAll(context).map { it.name })
        // Cancelled so the scheduled retry cannot run on its own and upload the file before the
        // second request does.
        workManager.cancelWorkById(failed.id)

        account.googleIdToken = "drive-token"
        // This request carries no input data, so the file it uploads can only come from the
        // unfinished backups.
        assertEquals(WorkInfo.State.SUCCEEDED, run(OneTimeWorkRequestBuilder<UploadWorker>().build()).state)
        val file = drive.files.single()
        assertEquals("zipped", String(file.content))
        assertEquals("b.backup", file.metadata["name"])
        // The selection array is joined with ";" ("maps", "overlays" gives "maps;overlays") and
        // the timestamp 5L is sent as the text "5".
        assertEquals(mapOf("selection" to "maps;overlays", "timestamp" to "5", "appPackageName" to "backup"), file.metadata["appProperties"])
        // After a successful upload the local backup file is deleted and the unfinished list is
        // left empty.
        assertFalse(backup.exists())
        assertEquals(emptyList<Any>(), BackupPreferences.UnfinishedBackups.getAll(context))
    }
}
