/*
 * Runs a pull against the current realm and reports success as a Boolean instead of throwing.
 */
package com.fenletix.logbook.feature.synchronization.synchronization

import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Query
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.persistence.SynchronizableEntity

import java.util.Date

private suspend fun BackendSynchronization<SynchronizableEntity, Query.Data, Any, Mutation.Data>.pullInternalSafely(
	synchronizedUntil: Date
) = try {
	val realm = persistenceHelper.getRealm()
	pullInternal(realm, synchronizedUntil)
	true
} catch (e: InterruptedException) {
	// An interruption yields false without being reported.
	false

} catch (exception: Exception) {
	// Any other exception is recorded in Crashlytics and also yields false.
	FirebaseCrashlytics.getInstance().recordException(exception)
	false
}
