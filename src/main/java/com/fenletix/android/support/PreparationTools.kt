/*
 * Runs named suspend actions on a given dispatcher, keyed by the caller's simple class name and
 * the action name. preparationPart times the action, logs the duration and reports any thrown
 * error to Crashlytics. rateLimit keeps each key's last run time in private shared preferences and
 * skips the action within five days of it.
 */
package com.fenletix.android.support

import android.content.Context
import android.util.Log
import androidx.core.content.edit
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

/**
 * Runs the function as a preparation step. Adds time measurement and Crashlytics reporting.
 */
suspend fun Any.preparationPart(context: Context, dispatcher: CoroutineDispatcher, name: String, action: suspend () -> Unit) {
    val tag = this::class.simpleName

    // A zero interval disables the check, so this never returns.
    if (context.rateLimit(tag, name, 0L)) return

    withContext(dispatcher) {
        val startRun = System.currentTimeMillis()
        try {
            action()
        } catch (ex: Throwable) {
            // Any Throwable, cancellation included, is recorded and swallowed, so the timing is
            // still logged.
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
        val stopRun = System.currentTimeMillis()
        Log.d(tag, "prepare::$name took ${stopRun - startRun}ms")
    }
}

private fun Context.rateLimit(tag: String?, name: String, interval: Long): Boolean {
    if (interval > 0L) {
        val key = "${packageName}_last_run"
        val lastRunKey = "lastRun-$tag-$name"
        val preferences = getSharedPreferences(key, Context.MODE_PRIVATE)
        val lastRunValue = preferences.getLong(lastRunKey, 0L)
        val currentTime = System.currentTimeMillis()
        // With a last run at 1000 and an interval of 500, calls before 1500 are skipped; otherwise
        // the current time is stored.
        if (lastRunValue + interval > currentTime) {
            Log.d(tag, "prepare::$name skipped ($key/$lastRunKey)")
            return true
        } else {
            preferences.edit { putLong(lastRunKey, currentTime) }
        }
    }

    return false
}

/**
 * Runs the function on the [dispatcher] unless it already ran for the same caller and name within the last 5 days.
 */
suspend fun Any.rateLimit(context: Context, dispatcher: CoroutineDispatcher, name: String, action: suspend () -> Unit) {
    val tag = this::class.simpleName
    val interval = TimeUnit.DAYS.toMillis(5)

    if (context.rateLimit(tag, name, interval)) return
    withContext(dispatcher) { action() }
}
