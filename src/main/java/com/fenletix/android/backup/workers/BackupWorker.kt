/*
 * Runs a backup as a WorkManager coroutine job on the injected IO dispatcher. doWork hands
 * BackupRunner a progress callback, then doBackup has the runner write the selected backup options
 * to a temp file and copies that file to the "uri" target when one is given. One notification
 * tracks the run: startNotification builds it, updateNotification pushes progress, and
 * completeNotification sets the finished flag so later progress calls are ignored. The output data
 * carries a file name, the timestamp, the selection, and the temp file uri only when no target uri
 * was supplied.
 */
package com.fenletix.android.backup.workers

import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.backup.BackupRegistry
import com.fenletix.android.backup.R
import com.fenletix.android.fs.createTempFile
import com.fenletix.android.interaction.Action
import com.fenletix.android.interaction.NotificationId
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.TIMEZONE_UTC
import com.fenletix.android.support.format
import com.fenletix.android.support.log
import com.fenletix.android.support.toIsoLocalDateTimeString
import com.fenletix.android.support.toUriOrNull
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicBoolean

class BackupWorker(context: Context,
                   params: WorkerParameters,
                   private val notificationManager: NotificationManager,
                   private val ioDispatcher: CoroutineDispatcher,
                   private val backupRunner: BackupRunner)
	: CoroutineWorker(context, params) {

	@Suppress("PrivatePropertyName")
	companion object {
		/**
		 * Taken once from a shared counter, so this ID stays apart from other IDs drawn from the
		 * same counter.
		 */
		private val NOTIFICATION_BACKUP_ID = NotificationId.index.getAndIncrement()
	}

	private var builder: NotificationCompat.Builder? = null

	/**
	 * Set by completeNotification; startNotification and updateNotification check it so a late
	 * progress callback cannot re-post a finished notification.
	 */
	private val finished = AtomicBoolean(false)

	@SuppressWarnings("LongMethod", "ReturnCount")
	private suspend fun doBackup(): Result {
		// A missing value, or a value that is not an Array<String>, becomes null here.
		val selectedIds = inputData
			.keyValueMap["selectedIds"]
			.let { it as? Array<String> }
		// Unknown ids are dropped. If nothing was selected or nothing remains, the work succeeds
		// with no output data and never shows a notification.
		val ids = selectedIds
			?.mapNotNull { BackupRegistry.backupOptions[it] }
			?.takeIf { it.isNotEmpty() }
			?: return Result.success()

		val backupTimestamp = Date()
		val tempFile = applicationContext.createTempFile("backup-")
		val tempFileOut = tempFile.outputStream()

		startNotification()
		val outputData = try {
			backupRunner.backup(ids, tempFileOut)
			val uri = inputData.getString("uri")
				?.toUriOrNull()
			// Mode "rwt" truncates the target, so an older, longer file there keeps no trailing
			// bytes after the copy.
			uri
				?.let { applicationContext.contentResolver.openFileDescriptor(it, "rwt") }
				?.use { pfd ->
					FileOutputStream(pfd.fileDescriptor).use { out ->
						tempFile.inputStream().buffered().use { it.copyTo(out) }
					}
				}
			log(backupTimestamp, null)

			// With a target uri the data was already copied there, so no uri is returned;
			// otherwise the caller gets the temp file's uri.
			val tempFileUri = if (uri == null) tempFile.toUriOrNull()?.toString() else null
			workDataOf(
				"uri" to tempFileUri, // Temporary file
				"name" to "LogbookBackup-${backupTimestamp.format("yyyy-MM-dd-HH-mm-ss-SSS", TIMEZONE_UTC)}.backup",
				"timestamp" to backupTimestamp.time,
				"selection" to selectedIds)
		} catch (e: FileNotFoundException) {
			// Each listed exception is recorded and leaves outputData null, which yields
			// Result.failure(); any other exception escapes doBackup.
			log(backupTimestamp, e)
			null
		} catch (e: SecurityException) {
			log(backupTimestamp, e)
			null
		} catch (e: IOException) {
			log(backupTimestamp, e)
			null
		} catch (e: IllegalArgumentException) {
			log(backupTimestamp, e)
			null
		} catch (e: ExecutionException) {
			log(backupTimestamp, e)
			null
		}
		val resultIdString = if (outputData != null) R.string.backup_finished else R.string.backup_failed
		completeNotification(resultIdString)

		return if (outputData != null) Result.success(outputData)
		else Result.failure()
	}

	private suspend fun updateNotification(percent: Int, message: CharSequence) {
		if (finished.get()) return

		val progress = workDataOf("progressPercent" to percent, "progressMessage" to message)
		setProgress(progress)

		builder?.apply {
			setContentText(message)
			// A negative percent means unknown: -1 gives setProgress(0, 0, true), an indeterminate
			// bar, while 42 gives setProgress(100, 42, false).
			setProgress(if (percent < 0) 0 else 100, if (percent < 0) 0 else percent, percent < 0)
			setContentIntent(Action.pendingIntent(applicationContext, R.id.action_show_application))
			val notification = build()
			notificationManager.notify(NOTIFICATION_BACKUP_ID, notification)
		}
	}

	override suspend fun doWork(): Result = withContext(ioDispatcher) {
		// Set before doBackup starts, so every progress report from the runner goes through
		// updateNotification.
		backupRunner.updater = ::updateNotification
		doBackup()
	}

	/**
	 * Records the exception, if any, and logs a "backup" event with the start and end times and
	 * success as 1 or 0.
	 */
	private fun log(date: Date, e: Exception?) {
		e?.let { FirebaseCrashlytics.getInstance().recordException(it) }
		val nowDate = Date()
		applicationContext.log("backup", mapOf(
			"start_date" to date.toIsoLocalDateTimeString(),
			"end_date" to nowDate.toIsoLocalDateTimeString(),
			"success" to if (e == null) 1L else 0L
		))
	}

	private suspend fun startNotification() {
		if (finished.get()) return

		val title = applicationContext.getString(R.string.backup_title)
		setProgress(workDataOf("progressPercent" to -1, "progressMessage" to title))
		// The builder is created only once per run; a repeat call only republishes the
		// indeterminate progress data.
		if (builder == null) {
			builder = NotificationCompat.Builder(applicationContext, "channel_task").apply {
				setSmallIcon(AppRegistry.ic_launcher_simple)
				setLargeIcon(BitmapFactory.decodeResource(applicationContext.resources, AppRegistry.ic_launcher))
				setTicker(applicationContext.getString(R.string.backup_started))
				setContentTitle(title)
				setContentText(applicationContext.getString(R.string.backup_content))
				priority = NotificationCompat.PRIORITY_MIN
				setAutoCancel(false)
				setOngoing(true)
				setProgress(0, 0, true)
				setContentIntent(Action.pendingIntent(applicationContext, R.id.action_show_application))
				val notification = build()
				notificationManager.notify(NOTIFICATION_BACKUP_ID, notification)
			}
		}

	}

	private suspend fun completeNotification(stringRes: Int) {
		finished.set(true)
		// Int.MAX_VALUE lies outside both the -1 and the 0..100 values sent during the run.
		setProgress(workDataOf("progressPercent" to Int.MAX_VALUE))
		builder?.apply {
			setContentTitle(applicationContext.getString(stringRes))
			setContentText("")
			setProgress(0, 0, false)
			setOngoing(false)
			setContentIntent(Action.pendingIntent(applicationContext, R.id.action_show_application))
			notificationManager.notify(NOTIFICATION_BACKUP_ID, build())
		}
		// On success the notification just posted is removed; on failure it stays, no longer
		// ongoing, so the user can dismiss it.
		if (stringRes == R.string.backup_finished) notificationManager.cancel(NOTIFICATION_BACKUP_ID)

		// With the builder cleared, a later updateNotification call would have no builder to post.
		builder = null
	}
}
