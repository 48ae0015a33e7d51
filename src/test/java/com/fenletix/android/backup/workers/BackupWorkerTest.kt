/*
 * Runs BackupWorker through a real WorkManager with the test's own worker factory and checks the
 * zip it writes. Two directories are registered, one with a file filter, and files are planted
 * inside and outside them. The work is enqueued with two registered ids and one unknown id. The
 * test waits for it to finish and then compares every zip entry against the files that should have
 * been picked.
 */
package com.fenletix.android.backup.workers

import androidx.work.impl.WorkManagerImpl
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.Looper
import androidx.core.net.toFile
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.fenletix.anchor_alarm.R
import com.fenletix.android.backup.BackupRegistry
import com.fenletix.android.support.AppRegistry
import java.io.File
import java.util.zip.ZipFile
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class BackupWorkerTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun zipsTheFilesOfTheChosenOptions() {
        AppRegistry.registry["ic_launcher"] = R.drawable.ic_add
        AppRegistry.registry["ic_launcher_simple"] = R.drawable.ic_add
        // With external storage reported as mounted, getExternalFilesDir returns a directory
        // instead of null, so the !! below holds.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val root = context.getExternalFilesDir(null)!!
        // Each file holds its own relative path as text, so the content of a zip entry shows which
        // file it came from.
        listOf("Overlays/a.jpg", "Overlays/a.mbtiles", "Maps/sea/m.mbtiles", "Other/o.txt")
            .forEach { File(root, it).apply { parentFile!!.mkdirs() }.writeText(it) }
        // The filter keeps only names ending in .jpg, so Overlays/a.mbtiles must stay out of the
        // zip.
        BackupRegistry.registerDirectory("overlays", R.string.app_name, "Overlays", true, fileFilterPredicate = { it.endsWith(".jpg") })
        BackupRegistry.registerDirectory("maps", R.string.app_name, "Maps", false, true)
        // The app's worker factory builds the worker so (SingletonCImpl id 42)
        val factory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                BackupWorker(appContext, workerParameters, context.getSystemService(NotificationManager::class.java)!!,
                    Dispatchers.IO, BackupRunner(appContext, Dispatchers.IO))
        }
        // setDelegate makes WorkManager.getInstance return this instance, so the enqueued work is
        // built by the factory above.
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, Configuration.Builder().setWorkerFactory(factory).build()))
        val request = OneTimeWorkRequestBuilder<BackupWorker>()
            .setInputData(workDataOf("selectedIds" to arrayOf("overlays", "maps", "unknown"))).build()
        val workManager = WorkManager.getInstance(context)
        workManager.enqueue(request)
        val deadline = System.currentTimeMillis() + 10_000
        var info = workManager.getWorkInfoById(request.id).get()!!
        // Polls until the work finishes or 10 s pass, idling the main looper between reads so work
        // posted to the main thread can run.
        while (!info.state.isFinished && System.currentTimeMillis() < deadline)
            info = workManager.getWorkInfoById(request.id).get()!!.also { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }

        assertEquals(WorkInfo.State.SUCCEEDED, info.state)
        // The name is LogbookBackup- followed by a four-digit group, five two-digit groups and a
        // three-digit group, joined by dashes, then .backup.
        assertTrue(info.outputData.getString("name")!!.matches(Regex("LogbookBackup-\\d{4}(-\\d\\d){5}-\\d{3}\\.backup")))
        val zip = Uri.parse(info.outputData.getString("uri")).toFile()
        val entries = ZipFile(zip).use { file -> file.entries().toList().associate { it.name to file.getInputStream(it).reader().readText() } }
        // Entries sit under "0/". Overlays/a.mbtiles is dropped by the filter, and Other/o.txt is
        // dropped because no registered directory covers it.
        assertEquals(mapOf("0/Overlays/a.jpg" to "Overlays/a.jpg", "0/Maps/sea/m.mbtiles" to "Maps/sea/m.mbtiles"), entries)
    }
}
