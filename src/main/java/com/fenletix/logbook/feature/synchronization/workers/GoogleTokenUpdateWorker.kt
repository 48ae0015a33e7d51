/*
 * Verifies the account's Google ID token with the backend and records whether the account is
 * assigned. startWork finishes at once when no verification is needed; otherwise the
 * verifyGoogleToken callback sets isAssigned and completes the future. schedule enqueues it as
 * unique one-time work that needs a network connection.
 */
package com.fenletix.logbook.feature.synchronization.workers

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.common.util.concurrent.ListenableFuture
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.network.AuthNetworkService
import com.fenletix.android.network.DefaultCallback
import java.util.concurrent.TimeUnit

class GoogleTokenUpdateWorker(
	context: Context,
	params: WorkerParameters,
	private val account: ApplicationAccount,
	private val authNetworkService: AuthNetworkService?
) : ListenableWorker(context, params) {

	/**
	 * takeUnless turns an assigned account into null, so both that case and a null googleIdToken
	 * fall to the immediate-success future at the end; a null authNetworkService ends in failure
	 * instead.
	 */
	override fun startWork(): ListenableFuture<Result> = account.googleIdToken.takeUnless { account.isAssigned }
		?.let { token ->
			CallbackToFutureAdapter.getFuture { completer ->
				authNetworkService?.verifyGoogleToken(token)
					?.enqueue(DefaultCallback(applicationContext, account, authNetworkService, true) { response ->
						account.isAssigned = response?.isSuccessful == true
						// A null or unsuccessful response leaves isAssigned false and asks
						// WorkManager to retry later under the backoff policy.
						completer.set(if (account.isAssigned) Result.success() else Result.retry())
					})
				?: (completer.set(Result.failure()))
			}
		}
		?: CallbackToFutureAdapter.getFuture { completer -> completer.set(Result.success()) }


	override fun onStopped() {}

	companion object {
		/**
		 * Uses the same unique name as TokenUpdateWorker, so with KEEP nothing is enqueued while a
		 * request of either worker under that name is pending; the zero backoff is raised by
		 * WorkManager to its minimum.
		 */
		fun schedule(context: Context) {
			OneTimeWorkRequestBuilder<GoogleTokenUpdateWorker>()
				.setInputData(workDataOf())
				.setInitialDelay(0, TimeUnit.SECONDS)
				.setBackoffCriteria(BackoffPolicy.LINEAR, 0, TimeUnit.SECONDS)
				.setConstraints(Constraints(requiredNetworkType = NetworkType.CONNECTED))
				.build()
				.let { request ->
					WorkManager.getInstance(context)
						.enqueueUniqueWork("TokenUpdateWorker", ExistingWorkPolicy.KEEP, request)
				}
		}
	}
}
