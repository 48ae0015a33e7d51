package com.fenletix.android.support

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import java.io.File
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.write

/**
 * History of last loggen lifecycle states to prevent annoying log spam
 */
private val lifeCycleLastLock = ReentrantReadWriteLock()
private val lifecycleLast = mutableMapOf<String, String?>()

/**
 * Sequence ID for lifecycle events to help identify actual order of events in timeline
 */
private val lifeCycleSequenceLock = ReentrantReadWriteLock()
private val lifecycleSequence = mutableMapOf<String, Long>()

/**
 * Add new Crashlytics custom key that is a " > " separated list of single values, that ware added with this method.
 * The receiver is the current value buffer where the value is added.
 *
 * @param key Crashlytics custom key
 * @param value Added value
 */
fun ArrayList<String>.crashlyticsAddCustomKey(key: String, value: String) {
    // The receiver is mutated, so the caller owns the buffer and it grows on every call. The whole
    // joined list is sent each time.
    add(value)
    Firebase.crashlytics.setCustomKey(key, joinToString(" > "))
}

/**
 * Add current application context (the receiver key-value map) to Crashlytics logs and exception results
 */
fun Map<String, Any?>.crashlyticsContext() =
    Firebase.crashlytics.setCustomKey("context", map { (key, value) -> "$key:$value" }.joinToString())

/**
 * Log lifecycle events to Crashlytics
 *
 * @param type Chain of events separated by [CrashlyticsLifecycleDirection] in direction [direction] and [milestone]
 * @param direction [CrashlyticsLifecycleDirection.In]/[CrashlyticsLifecycleDirection.Out] with the previous event or [null]
 * @param instance Instance where the lifecycle event is triggered from
 * @param milestone Reached milestone in the chain of events
 */
fun crashlyticsLifecycle(
    type: String,
    direction: CrashlyticsLifecycleDirection?,
    instance: Any,
    milestone: String
) {
    // A null direction leaves the key as the bare type, so the opposite-key bookkeeping below is
    // skipped.
    val key = "${type}${direction?.toString() ?: ""}"
    val className = instance::class.simpleName
    direction?.let {
        val oppositeKey = "${type}${
            when (direction) {
                CrashlyticsLifecycleDirection.In -> CrashlyticsLifecycleDirection.Out
                else -> CrashlyticsLifecycleDirection.In
            }
        }"
        // If the same class last logged the opposite direction, that key is blanked. This keeps an
        // In/Out pair from the same instance from showing both as still active.
        lifeCycleLastLock.write {
            if (lifecycleLast[oppositeKey] == className) {
                crashlyticsSetCustomKey(oppositeKey, "")
                lifecycleLast[oppositeKey] = null
            }
            lifecycleLast[key] = className
        }
    }
    // The counter is per type and shared by both directions, so In and Out events of one chain can
    // be ordered by their number. It starts at 1 and is never reset while the process runs.
    val sequence = lifeCycleSequenceLock.write {
        (lifecycleSequence.getOrPut(type) { 0L } + 1).also { lifecycleSequence[type] = it }
    }
    crashlyticsSetCustomKey(key, "$className/$milestone ($sequence)")
}

/**
 * Add new Crashlytics custom key that is a " > " separated list of single values. Last item is always replaced.
 * The receiver is the current value buffer where the value is added. The last item of the buffer is replaced.
 *
 * @param key Crashlytics custom key
 * @param value Added value
 */
fun ArrayList<String>.crashlyticsReplaceLastCustomKey(key: String, value: String) {
    // On an empty buffer this simply appends, so the first call behaves like
    // crashlyticsAddCustomKey.
    if (isNotEmpty()) removeAt(lastIndex)
    add(value)
    Firebase.crashlytics.setCustomKey(key, joinToString(" > "))
}

/**
 * Add new Crashlytics custom key
 *
 * @param key Crashlytics custom key
 * @param value New value of the crashlytics custom key
 */
fun crashlyticsSetCustomKey(key: String, value: String) {
    Firebase.crashlytics.setCustomKey(key, value)
}

/**
 * Let a function that should return nullable data type, but might throw
 * an exception in which case we want to return null. Automatically catches
 * and logs the exception.
 */
inline fun <T : File, R : Any> T.letOrNull(block: (T) -> R?): R? {
    // Throwable is caught, including Errors, so every failure is recorded and turned into null.
    return try {
        block(this)
    } catch (e: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(e)
        null
    }
}
