/*
 * Provides shared helpers for synchronization definitions: a cooperative cancellation check tied
 * to the Enabled preference, and progress reporting that builds one text line for the progress
 * callback. Calling checkIfCanceled between steps makes disabling synchronization stop work at the
 * next check.
 */
package com.fenletix.logbook.feature.synchronization.synchronization

import android.content.Context

import androidx.annotation.StringRes

import com.fenletix.android.injection.injector
import com.fenletix.logbook.feature.synchronization.R
import com.fenletix.logbook.feature.synchronization.SynchronizationPreferences.Enabled

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive

abstract class AbstractSynchronization<Entity : Any>(
        val context: Context,
        @StringRes val nameId: Int,
        val progress: suspend (s: String, current: Int, total: Int) -> Unit
        ) : SynchronizationDefinition<Entity> {


    /**
     * The dispatcher is taken from the injector once, at construction.
     */
    val ioDispatcher: CoroutineDispatcher = context.injector().ioDispatcher()


    // Cancels the current job when synchronization got disabled, then throws if no longer active
    suspend fun checkIfCanceled(): CoroutineContext = coroutineContext
            .also { if (!Enabled.get(context)) it[Job.Key]?.cancel(CancellationException("Synchronization disabled")) }
            .also { it.ensureActive() }


    suspend fun updateProgress(@StringRes messageId: Int, current: Int = 0, total: Int = 0) {
        // For example, with current 3 and total 12 the percentage is 3 * 100 / 12 = 25 by integer
        // division. With total 0 the counter part is dropped, which avoids dividing by zero, and
        // the message text is lowercased.
        progress(listOf(
                context.getString(this.nameId),
                if (total > 0) context.getString(R.string.synchronize_notification_progress_text, current, total, current * 100 / total) else null,
                context.getString(messageId).lowercase()
                     ).filterNotNull().joinToString(" "), current, total)
    }
}
