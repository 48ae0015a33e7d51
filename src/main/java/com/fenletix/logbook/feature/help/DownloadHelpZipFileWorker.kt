/*
 * Downloads a help zip file in the background from the URL given as the "start" input, writing it
 * to a ".part" file beside the target and moving it into place only once it is complete. The
 * download resumes from the bytes already on disk using HTTP Range requests and repeats while each
 * pass makes progress but the file is still short. Progress goes both to an ongoing notification
 * and to WorkManager progress data. IO errors are reported to Crashlytics and retried. A missing
 * URL or target ends the work as a success.
 */
package com.fenletix.logbook.feature.help

import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.fs.moveTo
import com.fenletix.android.fs.outputStream
import com.fenletix.android.interaction.NotificationId
import com.fenletix.android.interaction.createNotificationChannels
import com.fenletix.android.network.headRequest
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.copyTo
import com.fenletix.android.support.toUrlOrNull
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.File
import java.io.IOException
import java.net.ConnectException
import java.net.URL
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

@HiltWorker
class DownloadHelpZipFileWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val ioDispatcher: CoroutineDispatcher,
    private val notificationManager: NotificationManager
) : CoroutineWorker(context, params) {

    companion object {
        private val TAG = DownloadHelpZipFileWorker::class.simpleName

        val NOTIFICATION_DOWNLOAD_HELP_ZIP_FILE_ID = NotificationId.index.getAndIncrement()
    }

    /**
     * Built once and reused for every progress update; setOnlyAlertOnce keeps those repeated
     * notify calls from alerting again, and the action cancels this work through its id.
     */
    private val notificationBuilder by lazy {
        NotificationCompat.Builder(context, "channel_notification").apply {
            setSmallIcon(AppRegistry.ic_launcher_simple)
            setLargeIcon(BitmapFactory.decodeResource(context.resources, AppRegistry.ic_launcher))
            setContentTitle(context.getString(R.string.download_title))
            setPriority(NotificationCompat.PRIORITY_MIN)
            setProgress(0, 0, true)
            setShowWhen(false)
            setAutoCancel(false)
            setOngoing(true)
            setOnlyAlertOnce(true)
            addAction(
                android.R.drawable.ic_delete,
                context.getString(android.R.string.cancel),
                WorkManager.getInstance(context).createCancelPendingIntent(id)
            )
        }
    }

    /**
     * Notification channels are set up before the foreground notification is built.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        applicationContext.createNotificationChannels()
        return ForegroundInfo(NOTIFICATION_DOWNLOAD_HELP_ZIP_FILE_ID, notificationBuilder.build())
    }

    override suspend fun doWork(): Result = withContext(ioDispatcher) {
        // Progress -1 means the percentage is unknown, which is the same value download reports
        // when the total size is unknown.
        setProgress(
            workDataOf(
                "progressPercent" to -1,
                "progressMessage" to applicationContext.getString(R.string.download_title)
            )
        )
        val url = inputData.getString("start")?.toUrlOrNull() ?: return@withContext Result.success()
        val target = helpZipFile(applicationContext) ?: return@withContext Result.success()
        // Bytes left in this file by an earlier attempt are resumed rather than downloaded again.
        val tmpFile = File("${target.absolutePath}.part")

        try {
            if (download(tmpFile, url)) {
                tmpFile.moveTo(target)
                Result.success()
            } else {
                Result.failure()
            }
        } catch (e: InterruptedException) {
            // Interruption ends the work as a success, so WorkManager does not schedule a retry.
            Result.success()
        } catch (e: ConnectException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Result.retry()
        } catch (e: UnknownHostException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Result.retry()
        } catch (e: IOException) {
            // ConnectException and UnknownHostException are IOExceptions, so the earlier branches
            // catch them first; all three record the error and retry.
            FirebaseCrashlytics.getInstance().recordException(e)
            Result.retry()
        } finally {
            // Runs for every outcome and posts Int.MAX_VALUE, a value no real percentage reaches,
            // before the notification is removed.
            setProgress(workDataOf("progressPercent" to Int.MAX_VALUE))
            notificationManager.cancel(NOTIFICATION_DOWNLOAD_HELP_ZIP_FILE_ID)
        }
    }

    /**
     * Returns true only when the size is known and the bytes on disk equal it; a pass that
     * receives nothing ends the loop with false.
     */
    private suspend fun download(file: File, url: URL) = withContext(ioDispatcher) {
        var doDownload = true
        var measuringDownload = false
        var byteIndex = 0
        var downloadedBytes = if (file.exists()) file.length() else 0L
        val totalBytes = url.headRequest().first
        // With no known total the limit is 0, so any existing part file is deleted and the
        // download restarts; for example, 500 leftover bytes with a null total are thrown away.
        if (downloadedBytes > (totalBytes ?: 0L)) {
            downloadedBytes = 0
            file.delete()
        }
        // Repeat while the transfer made progress but the file is still incomplete
        do {
            // A resumed download asks only for the bytes still missing
            with(url.openConnection().apply { if (downloadedBytes > 0) setRequestProperty("Range", "bytes=$downloadedBytes-") }.inputStream.buffered()) {
                use { src ->
                    file.outputStream(downloadedBytes > 0).buffered().use { dst ->
                        src.copyTo(dst, DEFAULT_BUFFER_SIZE) { progress ->
                            ensureActive()
                            // byteIndex counts copy callbacks rather than bytes, so the UI is
                            // updated on every 64th callback only.
                            if (++byteIndex % 64 == 0) {
                                val current = (downloadedBytes + progress).toInt()
                                val total = (totalBytes ?: -1L).toInt()
                                notificationBuilder.setProgress(
                                    total,
                                    current,
                                    total <= 0
                                )
                                notificationManager.notify(NOTIFICATION_DOWNLOAD_HELP_ZIP_FILE_ID, notificationBuilder.build())
                                // For example, 2500 of 10000 bytes gives 2500 * 100 / 10000 = 25;
                                // the multiplication is done in Long.
                                val percent =
                                    if (total > 0) (current.toLong() * 100 / total).toInt()
                                    else -1
                                setProgress(
                                    workDataOf(
                                        "progressPercent" to percent,
                                        "progressMessage" to applicationContext.getString(R.string.download_title)
                                    )
                                )
                            }
                        }.also { bytes ->
                            doDownload = totalBytes == null || downloadedBytes + bytes != totalBytes
                            // Another pass runs only if this pass received bytes and the file is
                            // still short. For example, with a total of 1000 and 0 bytes on disk,
                            // receiving 600 leads to a second request for "bytes=600-".
                            measuringDownload = bytes > 0 && downloadedBytes + bytes < (totalBytes ?: 0L)
                            // The next pass appends when this is positive, so it carries the bytes
                            // the file holds.
                            downloadedBytes += bytes
                        }
                    }
                }
            }
        } while (isActive && doDownload && measuringDownload)
        // The result is the inverse of doDownload, so it is true only when the byte count matched
        // the known total.
        !doDownload
    }
}
