/*
 * Runs background synchronization of the registered definitions as WorkManager work, and schedules
 * that work. doWork checks guard and picks a sync type from the input data and the last saved
 * state. measureWithResult then wraps the cleanup callbacks and synchronize, which walks the
 * dependency-ordered definitions and hands each one to synchronizeDefinition. A failing definition
 * is counted in numExceptions rather than stopping the run, and that count decides between success
 * and retry. Progress flows through notify into an ongoing notification and into the work progress
 * data. The companion enqueues a unique one-time request, whose callers cancel the periodic
 * schedule, and a unique periodic request that a finished one-time run re-creates.
 */
package com.fenletix.logbook.feature.synchronization.workers

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.interaction.Action
import com.fenletix.android.interaction.NotificationId
import com.fenletix.android.interaction.createNotificationChannels
import com.fenletix.android.network.NetworkPreference
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.preferences.CommonPreferences
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.getApplicationVersionCode
import com.fenletix.android.support.log
import com.fenletix.android.support.toIsoLocalDateTimeString
import com.fenletix.android.support.toUuidOrNull
import com.fenletix.android.support.exceptions.UserException
import com.fenletix.logbook.feature.synchronization.R
import com.fenletix.android.preferences.SynchronizationPreferences
import com.fenletix.logbook.feature.synchronization.SynchronizationPreferences.Enabled
import com.fenletix.logbook.feature.synchronization.SynchronizationRegistry
import com.fenletix.logbook.feature.synchronization.synchronization.SyncType
import com.fenletix.logbook.feature.synchronization.synchronization.SynchronizationDefinition

import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class SynchronizationWorker(context: Context,
							params: WorkerParameters,
							private val notificationManager: NotificationManager,
							private val applicationAccount: ApplicationAccount,
							private val ioDispatcher: CoroutineDispatcher,
							private val persistenceHelper: PersistenceHelper
) : CoroutineWorker(context, params) {

	/**
	 * Counts definitions that failed with a caught exception. doWork reports success only while
	 * this stays 0.
	 */
	var numExceptions: Long = 0L

	/**
	 * Returns true only when synchronization is enabled, the app version passes the check and the
	 * account is signed in. Version codes below 2 always pass; otherwise the version must reach
	 * the required one, so version 40 with 45 required fails. The sign-in check runs only after
	 * both pass, and a signed-out account also cancels the periodic schedule.
	 */
	private fun guard(): Boolean = Enabled.get(applicationContext)
			.let { enabled ->
				if (!enabled) return@let false
				val versionRequired = CommonPreferences.VersionRequired.get(applicationContext)
				val version = applicationContext.getApplicationVersionCode()
				version < 2 || version >= versionRequired
			}
			.let { it && applicationAccount.isSignedIn().also { signedIn -> if (!signedIn) cancelPeriodic(applicationContext) } }

	/**
	 * Runs block and turns any outcome into a Boolean. An InterruptedException gives false without
	 * a crash report, and any other exception is recorded and gives false. The finally step
	 * removes the notification, saves SUCCESS or FAILED and logs the start and end times. For a
	 * run tagged as one-time it also re-creates the periodic schedule.
	 */
	private suspend fun measureWithResult(block: suspend () -> Boolean): Boolean = Date().let { start ->
		var success = true
		try {
			success = block()
		} catch (exception: InterruptedException) {
			success = false
		} catch (exception: Exception) {
			FirebaseCrashlytics.getInstance().recordException(exception)
			success = false
		} finally {
			cancelNotification()
			SynchronizationPreferences.State.set(
					applicationContext,
					if (success) SynchronizationPreferences.State.Value.SUCCESS
					else SynchronizationPreferences.State.Value.FAILED
			)
			applicationContext.log("synchronize", mapOf(
					"start_date" to start.toIsoLocalDateTimeString(),
					"end_date" to Date().toIsoLocalDateTimeString(),
					"success" to if (success) 1L else 0L
			))

			if (tags.contains("SynchronizationWorker.OneTime"))
				schedulePeriodic(applicationContext)
		}
		success
	}

	/**
	 * Synchronizes the definitions in list order. Enabled is read again before each one, so
	 * switching it off mid-run throws InterruptedException, which escapes the loop and skips the
	 * rest. Any other exception is recorded and counted in numExceptions, and the loop moves on to
	 * the next definition.
	 */
	@SuppressLint("MissingPermission")
	private suspend fun synchronize(definitions: List<SynchronizationDefinition<*>>,
									type: SyncType
	) = definitions.forEach { syncDefinition ->
		@Suppress("TooGenericExceptionCaught")
		try {
			notify(title = applicationContext.getString(R.string.synchronize_notification_text))
			if (!Enabled.get(applicationContext))
				throw InterruptedException("Synchronization disabled")

			synchronizeDefinition(syncDefinition, type)
		} catch (exception: InterruptedException) {
			throw exception
		} catch (exception: UserException) {
			FirebaseCrashlytics.getInstance().recordException(exception)
			numExceptions++
		} catch (exception: Exception) {
			FirebaseCrashlytics.getInstance().recordException(exception)
			numExceptions++
		}
	}

	/**
	 * Reuses the single lazy builder, so each call overwrites its title, text and progress. A max
	 * of 0 shows an indeterminate bar, and a null title falls back to the standard synchronize
	 * text.
	 */
	fun buildNotification(progress: Int = 0, max: Int = 0, title: String? = null, text: String? = null): Notification = builder.let {
		it.setContentTitle(title ?: applicationContext.getString(R.string.synchronize_notification_text))
		it.setContentText(text)
		it.setProgress(max, progress, max == 0)
		it.build()
	}

	/**
	 * Built once per worker on first use: an ongoing, minimum-priority notification with a content
	 * intent from Action.pendingIntent, plus a cancel action that cancels this worker by its id
	 * through WorkManager.
	 */
	private val builder: NotificationCompat.Builder by lazy {
		Action.registry.run {
			NotificationCompat.Builder(context, "channel_task")
					.setOnlyAlertOnce(true)
					.setSmallIcon(AppRegistry.ic_launcher_simple)
					.setLargeIcon(BitmapFactory.decodeResource(context.resources, AppRegistry.ic_launcher))
					.setPriority(NotificationCompat.PRIORITY_MIN)
					.setShowWhen(false)
					.setAutoCancel(false)
					.setOngoing(true)
					.setContentIntent(Action.pendingIntent(context, R.id.action_show_application))
					.addAction(android.R.drawable.ic_delete,
							context.getString(android.R.string.cancel),
							WorkManager.getInstance(context).createCancelPendingIntent(id)
					)
		}
	}

	/**
	 * Publishes Int.MAX_VALUE as progressPercent, a value notify never produces, then removes the
	 * notification.
	 */
	private suspend fun cancelNotification() {
		setProgress(workDataOf("progressPercent" to Int.MAX_VALUE))
		NotificationManagerCompat.from(applicationContext).cancel(NOTIFICATION_SYNCHRONIZATION_ID)
	}

	/**
	 * Runs on ioDispatcher. When guard fails, the work ends as success without touching the saved
	 * state, so a one-time run skipped this way does not re-create the periodic schedule.
	 */
	override suspend fun doWork(): Result = withContext(ioDispatcher) {
		try {
			if (!guard()) Result.success()
			else {
				// Any saved state other than SUCCESS counts as a failure, including STARTED left
				// behind by an interrupted run.
				val lastFailed = SynchronizationPreferences.State.get(applicationContext) !=
						SynchronizationPreferences.State.Value.SUCCESS
				// A known type name from the input is used as given, except that FULL becomes
				// RESYNC after a run that did not end in SUCCESS. A missing or unknown name gives
				// RESYNC after such a run and FULL otherwise. For example, input FULL with last
				// state FAILED runs RESYNC, while input PUSH stays PUSH.
				val type = inputData.getString("type")
						?.let { type -> SyncType.entries.firstOrNull { it.name == type } }
						?.let { if (it == SyncType.FULL && lastFailed) SyncType.RESYNC else it }
						?: if (lastFailed) SyncType.RESYNC else SyncType.FULL

				// The block stores STARTED first, runs every registered cleanup against the realm
				// with progress reporting, then synchronizes. Its result is true only when no
				// definition failed.
				val success: Boolean = measureWithResult {
					SynchronizationPreferences.State.set(
							applicationContext,
							SynchronizationPreferences.State.Value.STARTED
					)

					SynchronizationRegistry.synchronizations.forEach { info ->
						info.cleanup?.invoke(persistenceHelper.realm, ::progress)
					}

					synchronize(
							definitions = definitions,
							type = type)

					(numExceptions == 0L).also {
						SynchronizationPreferences.State.set(
								applicationContext,
								if (it) SynchronizationPreferences.State.Value.SUCCESS
								else SynchronizationPreferences.State.Value.FAILED
						)
					}
				}

				// A failed run asks WorkManager to retry with the request's linear backoff.
				if (success) Result.success() else Result.retry()
			}
		} finally {
			// Removes the notification on every exit path, including when guard failed or an
			// exception escaped.
			cancelNotification()
		}
	}

	/**
	 * Creates the notification channels before building the notification, which uses the prepare
	 * text as its title, that WorkManager shows when it runs this work in the foreground.
	 */
	override suspend fun getForegroundInfo(): ForegroundInfo {
		applicationContext.createNotificationChannels()
		return ForegroundInfo(
				NOTIFICATION_SYNCHRONIZATION_ID,
				buildNotification(title = applicationContext.getString(R.string.synchronize_notification_prepare_text)),
				0
		)
	}

	/**
	 * Posts the notification under the shared id and publishes progress. progressPercent is
	 * progress*100/max with integer division, so 3 of 8 gives 37; it is -1 when max is 0.
	 */
	fun notify(progress: Int = 0, max: Int = 0, title: String? = null, text: String? = null) {
		buildNotification(progress, max, title, text).apply {
			notificationManager.notify(NOTIFICATION_SYNCHRONIZATION_ID, this)
			setProgressAsync(workDataOf(
					"progressPercent" to if (max > 0) progress * 100 / max else -1,
					"progressMessage" to text
			))
		}
	}

	/**
	 * Matches the callback shape passed to cleanup and definitionGetter, so their progress reaches
	 * the notification with the text as content.
	 */
	private fun progress(text: String, current: Int, max: Int) {
		notify(current, max, null, text)
	}

	/**
	 * True only when the input data holds a Boolean under "changes"; any other type or a missing
	 * key gives false, and then PUSH does nothing.
	 */
	private val changed: Boolean
		get() = inputData.keyValueMap["changes"] as? Boolean ?: false

	/**
	 * Keeps only the definitions the registry returns non-null, each paired with its dependencies,
	 * compared against the models of the definitions already sorted.
	 */
	private val definitions: List<SynchronizationDefinition<*>> by lazy {
		SynchronizationRegistry.synchronizations
				.map { info -> info.definitionGetter(context, ::progress)?.let { it to info.dependencies } }
				.filterNotNull()
				.toMutableList()
				.let { remaining ->
					// Each definition is placed after all the definitions of its dependencies
					val sorted = mutableListOf<SynchronizationDefinition<*>>()
					while (remaining.isNotEmpty()) {
						// Each pass takes the first remaining entry with no dependencies, or with
						// all of them among the sorted models. For remaining [C needs B, B needs
						// A, A], the passes pick A, then B, then C. A cycle, or a dependency that
						// no definition provides, leaves index -1 and ends in the exception below.
						val index = remaining.indexOfFirst { (_, syncDependencies) ->
							syncDependencies.isNullOrEmpty() || sorted.map { it.model }.containsAll(syncDependencies)
						}
						if (index < 0) break
						sorted.add(remaining[index].first)
						remaining.removeAt(index)
					}
					if (remaining.isNotEmpty()) throw RuntimeException("Not all definitions are used! Remaining: "
							+ remaining.joinToString(",") { it.first::class.simpleName.toString() })
					sorted
				}
	}

	/**
	 * ensureActive throws when the coroutine is cancelled. FULL resumes from the definition's last
	 * timestamp, RESYNC synchronizes from the epoch, and PULL only pulls from the epoch.
	 */
	private suspend fun synchronizeDefinition(definition: SynchronizationDefinition<*>, type: SyncType) {
		currentCoroutineContext().ensureActive()
		when (type) {
			SyncType.FULL ->
				definition.synchronize(definition.lastSynchronizationTimestamp)
			SyncType.RESYNC ->
				definition.synchronize(Date(0))
			SyncType.PULL -> {
				definition.pull(Date(0))
			}
			// PUSH reads the input value keyed by the model's simple name, splits it on ";" and
			// drops blank and non-UUID parts, so two ids with a trailing ";" give two ids. Nothing
			// is pushed when no ids remain.
			SyncType.PUSH -> if (changed) {
				definition.model.simpleName
						?.let { inputData.getString(it) }
						?.split(";")
						?.filter { it.isNotBlank() }
						?.mapNotNull { it.toUuidOrNull() }
						?.takeIf { it.isNotEmpty() }
						?.let { definition.push(it) }
			}
		}
	}

	companion object {

		/**
		 * Taken once from the shared counter when the companion is initialized, so every
		 * notification of this worker uses the same id.
		 */
		val NOTIFICATION_SYNCHRONIZATION_ID: Int = NotificationId.index.getAndIncrement()

		fun cancelPeriodic(context: Context) {
			WorkManager.getInstance(context)
					.cancelAllWorkByTag("SynchronizationWorker.Periodic")
		}

		/**
		 * immediately makes the request expedited, falling back to normal work when the expedited
		 * quota is used up, and drops the battery-not-low constraint. The network must be
		 * unmetered unless the large-data-without-wifi preference allows any connection.
		 */
		fun oneTimeRequest(context: Context,
						   type: SyncType,
						   immediately: Boolean,
						   push: Map<String, Any?>?
		) {
			// KEEP drops this request while work under "SynchronizationWork.OneTime" is still
			// pending or running.
			OneTimeWorkRequestBuilder<SynchronizationWorker>()
					.addTag("SynchronizationWorker")
					.addTag("SynchronizationWorker.OneTime")
					.setInputData(
							Data.Builder()
									.also { dataBuilder ->
										dataBuilder.putString("type", type.name)
										// These entries are added after "type", so a "type" key in
										// push replaces it.
										push?.let { dataBuilder.putAll(it) }
									}
									.build())
					.setInitialDelay(0, TimeUnit.SECONDS)
					.let { if (immediately) it.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST) else it }
					.setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS)
					.setConstraints(Constraints(
							requiredNetworkType = if (NetworkPreference.LargeDataWithoutWifi.get(context.applicationContext))
								NetworkType.CONNECTED
							else
								NetworkType.UNMETERED,
							requiresCharging = false,
							requiresBatteryNotLow = immediately.not(),
							requiresDeviceIdle = false,
							requiresStorageNotLow = false
					))
					.build()
					.also { workRequest ->
						WorkManager.getInstance(context.applicationContext)
								.enqueueUniqueWork("SynchronizationWork.OneTime", ExistingWorkPolicy.KEEP, workRequest)
					}
		}

		/**
		 * Runs FULL every 6 hours with a 5-hour flex, so each run falls in the last hour of its
		 * period. With the default KEEP, an existing schedule under "SynchronizationWork" stays in
		 * place unless cancelPeriodic removed it first through its tag.
		 */
		fun schedulePeriodic(context: Context, existingPolicy: ExistingPeriodicWorkPolicy = ExistingPeriodicWorkPolicy.KEEP) {
			PeriodicWorkRequestBuilder<SynchronizationWorker>(6, TimeUnit.HOURS, 5, TimeUnit.HOURS)
					.addTag("SynchronizationWorker")
					.addTag("SynchronizationWorker.Periodic")
					.setInputData(workDataOf("type" to SyncType.FULL.name))
					.setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.MINUTES)
					.setConstraints(Constraints(
							requiredNetworkType = if (NetworkPreference.LargeDataWithoutWifi.get(context.applicationContext))
								NetworkType.CONNECTED
							else
								NetworkType.UNMETERED,
							requiresCharging = false,
							requiresBatteryNotLow = true,
							requiresDeviceIdle = false,
							requiresStorageNotLow = false
					))
					.build()
					.also { workRequest ->
						WorkManager.getInstance(context)
								.enqueueUniquePeriodicWork(
										/* uniqueWorkName = */ "SynchronizationWork",
										/* existingPeriodicWorkPolicy = */ existingPolicy,
										/* periodicWork = */ workRequest)
					}
		}

		/**
		 * Cancels the periodic schedule, which a finished one-time run re-creates, then enqueues
		 * RESYNC or FULL. fullSynchronization only decides whether the request is expedited.
		 */
		fun scheduleSynchronization(context: Context, fullSynchronization: Boolean, allowResync: Boolean) {
			cancelPeriodic(context)
			oneTimeRequest(context, if (allowResync) SyncType.RESYNC else SyncType.FULL, fullSynchronization, emptyMap())
		}

		/** Pushes the rows [changes] names: "changes" and each model's simple name to its ids joined by ";". */
		fun schedulePush(context: Context, changes: Map<String, Any?>) {
			// This request is not expedited, so the battery-not-low constraint applies to pushes.
			cancelPeriodic(context)
			oneTimeRequest(context, SyncType.PUSH, false, changes)
		}
	}
}
