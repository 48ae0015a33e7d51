package com.fenletix.testing

import com.fenletix.anchor_alarm.AnchorAlarmApplication
import com.fenletix.anchor_alarm.`DaggerAnchorAlarmApplication_HiltComponents_SingletonC$SingletonCImpl` as SingletonCImpl
import kotlinx.coroutines.cancel

/**
 * Ends the app's process with the test, as the phone would: its application-wide coroutines stop.
 * Robolectric keeps the JVM, so a startup coroutine left running would reach the next test's
 * half-reset host and crash there (Crashlytics then exits the JVM).
 */
fun AnchorAlarmApplication.endProcess() = (generatedComponent() as SingletonCImpl).run {
    // Cancelling a scope cancels every coroutine launched in it, so none outlives the test.
    listOf(provideMainCoroutineScopeProvider, provideIoCoroutineScopeProvider).forEach { it.get().cancel() }
}
