/*
 * Uploads backup zip files to Google Drive as a WorkManager coroutine job and reports progress
 * both as worker progress data and in an ongoing notification. doWork either records one file from
 * its input as an unfinished backup and uploads it, or retries the stored unfinished backups. A
 * completed upload deletes the local file and drops it from the unfinished list. Notification
 * calls run start, then updates, then complete; they share builder, and isFinished stops late
 * updates after completion. A failed run returns retry so WorkManager runs it again.
 */
package com.fenletix.android.backup.workers

import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.net.toFile
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.api.client.googleapis.media.MediaHttpUploader
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.auth.GoogleDriveSpace
import com.fenletix.android.auth.createFile
import com.fenletix.android.auth.getDriveService
import com.fenletix.android.backup.BackupPreferences
import com.fenletix.android.backup.R
import com.fenletix.android.backup.model.BackupFile
import com.fenletix.android.interaction.Action
import com.fenletix.android.interaction.NotificationId
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.formatKI
import com.fenletix.android.support.toUriOrNull
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

class UploadWorker(context: Context,
                   params: WorkerParameters,
                   private val ioDispatcher: CoroutineDispatcher,
                   private val notificationManager: NotificationManager) :
    CoroutineWorker(context, params) {
    /**
     * Built once by startNotification, reused by updateNotification and cleared by
     * completeNotification; while null, updates change no notification.
     */
    private var builder: NotificationCompat.Builder? = null
    /**
     * Set by completeNotification so upload progress callbacks arriving afterwards cannot repost a
     * notification that was already canceled or turned into an error.
     */
    private val isFinished = AtomicBoolean(false)
    override suspend fun doWork(): Result {
        val singleFile = inputData.getString("uri") to inputData.getString("name")
        // Falls back to the current time when the timestamp is missing or not stored as a Long.
        val timestamp = (inputData.keyValueMap["timestamp"] as? Long) ?: System.currentTimeMillis()
        // The single-file path needs selection as a string array; without it the worker takes the
        // retry-all branch even when uri and name are given.
        val selection = inputData.keyValueMap["selection"] as? Array<String>
        startNotification()
        val result = withContext(ioDispatcher) {
            val (uri, name) = singleFile
            if (uri != null && name != null && selection != null) {
                val file = BackupFile(name, uri, timestamp, selection)
                // Recorded before uploading so a failed or interrupted upload is found by the
                // retry-all branch of a later run.
                BackupPreferences.UnfinishedBackups.add(applicationContext, file)
                withContext(ioDispatcher) { upload(file) }
            } else {
                // No single file given: retry every unfinished backup, stopping at the first failure
                BackupPreferences.UnfinishedBackups.getAll(applicationContext)
                    .all { withContext(ioDispatcher) { upload(it) } }
            }
        }
        completeNotification(if (result) null else R.string.upload_failed)
        // An empty unfinished list makes all return true, so the run succeeds.
        return if (result) Result.success() else Result.retry()
    }

    private suspend fun startNotification() {
        if (isFinished.get()) return
        val title = applicationContext.getString(R.string.backup_title)
        // A percent of -1 tells progress observers that progress is indeterminate.
        setProgress(workDataOf("progressPercent" to -1, "progressMessage" to title))
        if (builder == null) {
            builder = NotificationCompat.Builder(applicationContext, "channel_task")
                .apply {
                    setSmallIcon(AppRegistry.ic_launcher_simple)
                    setLargeIcon(BitmapFactory.decodeResource(applicationContext.resources, AppRegistry.ic_launcher))
                    setTicker(applicationContext.getString(R.string.backup_started))
                    setContentTitle(title)
                    setContentText(applicationContext.getString(R.string.backup_content))
                    setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    setAutoCancel(false)
                    setOngoing(true)
                    setProgress(0, 0, true)
                    setContentIntent(Action.pendingIntent(applicationContext, R.id.action_show_application))
                }
            notificationManager.notify(NOTIFICATION_ID, builder?.build())
        }
    }

    private suspend fun updateNotification(current: Long, total: Long) {
        if (isFinished.get()) return
        val message = applicationContext.getString(R.string.uploading_progress, formatKI(current), formatKI(total))
        // Multiplies before dividing to keep integer precision, e.g. 3,000,000 of 12,000,000 bytes
        // gives 25; a total of 0 throws ArithmeticException.
        val progress = 100 * current / total
        setProgress(workDataOf("progressPercent" to progress.toInt(), "progressMessage" to message))
        builder?.run {
            setContentText(message)
            setProgress(total.toInt(), current.toInt(), false)
            setContentIntent(Action.pendingIntent(applicationContext, R.id.action_show_application))
            notificationManager.notify(NOTIFICATION_ID, build())
        }
    }

    private suspend fun completeNotification(@StringRes error: Int?) {
        isFinished.set(true)
        // Int.MAX_VALUE marks completion for observers, apart from -1 and the 0 to 100 range.
        setProgress(workDataOf("progressPercent" to Int.MAX_VALUE))
        // On error the ongoing notification becomes a dismissible one titled with the error; on
        // success it is removed.
        if (error != null) {
            builder?.apply {
                setContentTitle(applicationContext.getString(error))
                setContentText("")
                setProgress(0, 0, false)
                setOngoing(false)
                setAutoCancel(true)
                setContentIntent(Action.pendingIntent(applicationContext, R.id.action_show_application))
                notificationManager.notify(NOTIFICATION_ID, build())
            }
        } else {
            notificationManager.cancel(NOTIFICATION_ID)
        }
        // Cleared so a later startNotification builds and posts a fresh notification.
        builder = null
    }

    private suspend fun upload(backupFile: BackupFile): Boolean {
        // Only a readable regular file behind a file-scheme URI gets through; toFile throws for
        // other schemes, which becomes null, and any failed check returns false and leaves the
        // unfinished list unchanged.
        val file = backupFile.uri.toUriOrNull()
            ?.let { uri ->
                try {
                    uri.toFile()
                } catch (e: Exception) {
                    null
                }
            }
            ?.takeIf { it.exists() }
            ?.takeIf { it.isFile }
            ?.takeIf { it.canRead() }
            ?: return false
        // True only when a Drive service is available and createFile returns non-null; an
        // IOException is recorded to Crashlytics and gives false.
        return try {
            // use closes the stream whether the upload returns or throws.
            file.inputStream().buffered().use { stream ->
                getDriveService(applicationContext)?.let { driveService ->
                    driveService.createFile(space = GoogleDriveSpace.DEFAULT,
                        inputStream = stream,
                        mimeType = "application/zip",
                        name = backupFile.name,
                        folder = BackupPreferences.GoogleDriveFolder.get(applicationContext),
                        appPackageName = "backup",
                        properties = mapOf("selection" to backupFile.selection.joinToString(";"),
                            "timestamp" to backupFile.timestamp.toString())) { uploader ->
                        when (uploader.uploadState) {
                            // Progress is measured against the local file length.
                            MediaHttpUploader.UploadState.MEDIA_IN_PROGRESS ->
                                updateNotification(uploader.numBytesUploaded, file.length())
                            // The local file is deleted and the list is rewritten only when the
                            // uploader reports MEDIA_COMPLETE.
                            MediaHttpUploader.UploadState.MEDIA_COMPLETE -> {
                                // Uploaded: drop the local file and forget it as unfinished
                                file.delete()
                                // Filters by uri, so every stored entry with this file's uri is
                                // removed.
                                BackupPreferences.UnfinishedBackups
                                    .set(applicationContext,
                                        BackupPreferences.UnfinishedBackups.getAll(applicationContext)
                                            .filter { it.uri != backupFile.uri })
                            }
                            else -> {
                            }
                        }
                    }
                } != null
            }
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            false
        }
    }

    companion object {
        /**
         * Taken once from the shared counter when the class loads, so all UploadWorker instances
         * in the process post to the same notification ID.
         */
        private val NOTIFICATION_ID = NotificationId.index.getAndIncrement()
    }
}
