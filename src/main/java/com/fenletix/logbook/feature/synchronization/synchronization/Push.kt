/*
 * Uploads local changes by selecting entities that were created or updated after the given date,
 * were never synchronized, or were last synchronized before it. It stamps every other entity as
 * synchronized and hands the selection to pushInternal.
 */
package com.fenletix.logbook.feature.synchronization.synchronization

import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Query
import com.fenletix.android.persistence.SynchronizableEntity
import com.fenletix.android.persistence.toRealmInstant

import io.realm.kotlin.types.BaseRealmObject

import java.util.Date

private suspend fun BackendSynchronization<SynchronizableEntity, Query.Data, Any, Mutation.Data>.push(
	synchronizedUntil: Date
) {
	val allLocalQuery = findAllToSynchronize(persistenceHelper.getRealm())
	// For example, with synchronizedUntil at noon, only entities created and updated by noon and
	// synchronized at or after noon are left out.
	val updatedLocalQuery = allLocalQuery
		.query(
			"createdAt > $0 OR updatedAt > $0 OR synchronizedAt == nil OR synchronizedAt < $0",
			synchronizedUntil.toRealmInstant()
		)
	val updatedLocalOnDevice = updatedLocalQuery
		.find()

	// Entities unchanged since the last synchronization are only marked as synchronized
	val newLocalQuery = allLocalQuery
		.query("id != ALL $0", updatedLocalOnDevice.mapNotNull { it.id })
	persistenceHelper.getRealm().write {
		newLocalQuery
			.find()
			.mapNotNull { findLatest(it as BaseRealmObject) as SynchronizableEntity? }
			.forEach { it.synchronizedAt = synchronizationTimestamp.toRealmInstant() }
	}

	// This passes the query rather than its results, so pushInternal evaluates the selection
	// itself.
	pushInternal(persistenceHelper.getRealm(), updatedLocalQuery)
}
