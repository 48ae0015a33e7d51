/*
 * Decides whether a download may run based on the network and the large-data preference, and can
 * suspend until that holds. If mobile data is allowed for large downloads, any internet connection
 * is enough. Otherwise an unmetered connection is required. While waiting, it polls once a second.
 * It reports a paused title and message through onProgress before waiting, and the normal download
 * title once the connection returns.
 */
package com.fenletix.android.download

import android.content.Context
import android.net.ConnectivityManager

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.interaction.NotificationId
import com.fenletix.android.network.NetworkPreference
import com.fenletix.android.network.isInternetAvailable
import com.fenletix.android.network.isUnmeteredNetworkConnected
import com.fenletix.android.services.WorkItemCallable

import java.util.UUID

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

/**
 * Base class for download work item callables.
 */
abstract class DownloadCallable(context: Context,
                                uuid: UUID,
                                isIEC: Boolean,
                                onProgress: suspend (uuid: UUID,
                                                     progress: Long?,
                                                     maximum: Long?,
                                                     isIEC: Boolean,
                                                     title: String?,
                                                     message: String?,
                                                     action: Int?) -> Unit,
                                onFailed: suspend (exitCode: Int,
                                                   title: String,
                                                   message: String?) -> Unit)
    : WorkItemCallable(context,
                       uuid,
                       R.string.download_title,
                       R.id.action_show_home,
                       NOTIFICATION_FAILED_ID,
                       isIEC,
                       onProgress,
                       onFailed) {


    companion object {
        /**
         * Taken once from the shared counter when the class loads, so every download callable
         * shares one failure notification id.
         */
        val NOTIFICATION_FAILED_ID = NotificationId.index.getAndIncrement()
    }

    /**
     * Null if the service is missing or has another type; the unmetered branch of condition then
     * yields false.
     */
    val connectivityManager: ConnectivityManager? =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /** Whether the network required by the large-data preference is available. */
    suspend fun condition(context: Context?) =
            if (context != null && NetworkPreference.LargeDataWithoutWifi.get(context)) context.isInternetAvailable()
            else connectivityManager?.isUnmeteredNetworkConnected() == true

    /** Suspends until a usable connection is available, reporting a paused state meanwhile. */
    suspend fun waitForInternetConnection() {
        // If a connection is already usable, it returns at once and reports no paused state.
        if (!condition(context)) {
            val pausedTitle = context.getString(R.string.download_paused_title)
            // The message follows the same preference as condition: "no internet" when mobile data
            // is allowed, otherwise "no Wi-Fi".
            val pausedMessage = context.getString(if (NetworkPreference.LargeDataWithoutWifi.get(context))
                                                      R.string.download_no_internet_message
                                                  else
                                                      R.string.download_no_wifi_message)
            onProgress(0, 0, pausedTitle, pausedMessage)

            // Rechecks once a second; the loop ends only when condition turns true or the
            // coroutine is cancelled.
            while (!condition(context)) {
                // Throws CancellationException if the job was cancelled, so a cancelled download
                // stops waiting.
                coroutineContext.ensureActive()
                try {
                    delay(1000L)
                } catch (e: InterruptedException) {
                    // The interruption is recorded and polling goes on.
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }

            // Once the connection is back, the title changes from the paused title to the download
            // title.
            onProgress(0, 0, context.getString(R.string.download_title), pausedMessage)
        }
    }
}
