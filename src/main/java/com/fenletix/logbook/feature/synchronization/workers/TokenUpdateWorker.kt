/*
 * Fetches a device token from the backend and stores it on the account. startWork skips the call
 * when a token is already stored and the input flag reset is not true; otherwise the getToken
 * callback saves a successful non-null body and completes with success, or asks for a retry. A
 * null authNetworkService yields failure.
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
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.common.util.concurrent.ListenableFuture
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.network.AuthNetworkService
import com.fenletix.android.network.DefaultCallback
import java.util.concurrent.TimeUnit

class TokenUpdateWorker(
	context: Context,
	params: WorkerParameters,
	private val account: ApplicationAccount,
	private val authNetworkService: AuthNetworkService?
) : ListenableWorker(context, params) {

	// A stored device token is kept unless a reset was requested
	override fun startWork(): ListenableFuture<Result> =
		if (!account.deviceToken.isNullOrEmpty() && inputData.keyValueMap["reset"] != true)
			CallbackToFutureAdapter.getFuture { completer -> completer.set(Result.success()) }
		else CallbackToFutureAdapter.getFuture { completer ->
			authNetworkService?.getToken()
				?.enqueue(DefaultCallback(applicationContext, account, authNetworkService, true) { response ->
					val token = response?.takeIf { it.isSuccessful }?.body()
					// token is null when the response is null, unsuccessful or has no body; these
					// cases retry rather than fail and leave the old deviceToken untouched.
					if (token != null) {
						account.deviceToken = token
						completer.set(Result.success())
					} else completer.set(Result.retry())
				})
			?: (completer.set(Result.failure()))
		}


	override fun onStopped() {}

	companion object {
		/**
		 * reset true uses REPLACE, cancelling pending work under the name shared with
		 * GoogleTokenUpdateWorker; reset false uses KEEP, so an existing request wins and this one
		 * is dropped.
		 */
		fun schedule(context: Context, reset: Boolean) {
			// Requested as expedited work; when the expedited quota is used up it runs as ordinary
			// work instead of being rejected.
			OneTimeWorkRequestBuilder<TokenUpdateWorker>()
				.setInputData(workDataOf("reset" to reset))
				.setInitialDelay(0, TimeUnit.SECONDS)
				.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
				.setBackoffCriteria(BackoffPolicy.LINEAR, 0, TimeUnit.SECONDS)
				.setConstraints(Constraints(requiredNetworkType = NetworkType.CONNECTED))
				.build()
				.let { request ->
					WorkManager.getInstance(context)
						.enqueueUniqueWork(
							"TokenUpdateWorker",
							if (reset) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP,
							request
						)
				}
		}
	}
}
