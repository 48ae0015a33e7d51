/*
 * Base for a unit of suspendable work. Subclasses supply doWork and analytics parameters, and
 * callers invoke run, which times the work, logs success, cancellation or failure with those
 * parameters, and then rethrows. While working, subclasses report progress through onProgress,
 * which also serves as a cancellation checkpoint, and failures go to the constructor callbacks
 * with the notification resource ids.
 */
package com.fenletix.android.services

import android.content.Context
import androidx.annotation.StringRes
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.support.exceptions.UserException
import com.fenletix.android.support.log
import com.fenletix.android.support.toIsoLocalDateTimeString
import java.util.Date
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

abstract class WorkItemCallable(
    val context: Context,
    val uuid: UUID,
    val notificationTitleId: Int,
    val notificationActionId: Int,
    val notificationFailedId: Int,
    val isIEC: Boolean,
    val onProgress: suspend (UUID, Long, Long, Boolean, String, String?, Int) -> Unit,
    val onFailed: suspend (Int, String, String?) -> Unit
) {
    abstract suspend fun doWork()
    /**
     * Merged last into every log map, so on a key clash these values replace the base keys.
     */
    abstract val firebaseAnalyticsParams: Map<String, Any?>

    /**
     * Crashlytics gets the throwable itself. The analytics event is named after the exception
     * class, and "success" carries the message, or the class name when there is none.
     */
    fun logError(e: Throwable, date: Date) {
        FirebaseCrashlytics.getInstance().recordException(e)
        context.log(
            e::class.java.simpleName,
            mapOf(
                "item_id" to uuid,
                "start_date" to date.toIsoLocalDateTimeString(),
                "end_date" to Date().toIsoLocalDateTimeString(),
                "success" to (e.message ?: e::class.simpleName)
            ) + firebaseAnalyticsParams
        )
    }

    suspend fun onFailed(@StringRes messageId: Int) {
        // The three-argument call resolves to the constructor callback, not this overload, and
        // always passes a null third argument.
        onFailed(notificationFailedId, context.getString(messageId), null)
    }

    suspend fun onProgress(progress: Long, max: Long, title: String?, message: String?) {
        // Throws CancellationException once the job is cancelled, so run logs a cancellation
        // instead of posting stale progress.
        coroutineContext.ensureActive()
        onProgress(
            uuid,
            progress,
            max,
            isIEC,
            title ?: context.getString(notificationTitleId),
            message,
            notificationActionId
        )
    }

    /** Runs the work, logs its outcome to analytics and reports failures before rethrowing them. */
    suspend fun run() {
        // Taken before doWork so start_date marks when the work began.
        val date = Date()
        try {
            doWork()
            context.log(
                javaClass.simpleName,
                mapOf(
                    "item_id" to uuid,
                    "start_date" to date.toIsoLocalDateTimeString(),
                    "end_date" to Date().toIsoLocalDateTimeString(),
                    "success" to "YES"
                ) + firebaseAnalyticsParams
            )
        } catch (e: CancellationException) {
            context.log(
                javaClass.simpleName,
                mapOf(
                    "item_id" to uuid,
                    "start_date" to date.toIsoLocalDateTimeString(),
                    "end_date" to Date().toIsoLocalDateTimeString(),
                    "success" to (e.message ?: e::class.simpleName)
                ) + firebaseAnalyticsParams
            )
            // Rethrown so coroutine cancellation keeps propagating. This catch precedes Exception
            // because CancellationException is an Exception and would otherwise be reported as a
            // failure.
            throw e
        } catch (e: UserException) {
            logError(e, date)
            // A user error has no resource of its own: its message is shown.
            onFailed(notificationFailedId, e.message ?: context.getString(R.string.error_unexpected), null)
            throw e
        } catch (e: VerifyError) {
            logError(e, date)
            onFailed(R.string.error_unexpected)
            throw e
        } catch (e: Exception) {
            logError(e, date)
            onFailed(R.string.error_unexpected)
            throw e
        }
    }
}
