/*
 * A write-transaction block that applies pulled changes: it removes deleted entities by id, runs
 * the after-delete callback, then inserts or overwrites the updated entities.
 */
package com.fenletix.logbook.feature.synchronization.synchronization

import com.fenletix.android.persistence.SynchronizableEntity

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.types.RealmObject

private class MergeWithLocalDatabaseWrite(
	private val deleted: List<SynchronizableEntity>,
	private val synchronization: BackendSynchronization<*, *, *, *>,
	private val updated: ArrayList<SynchronizableEntity>
) : (MutableRealm) -> Unit {
	override operator fun invoke(realm: MutableRealm) {
		if (deleted.isNotEmpty()) {
			val query = realm.query(
				synchronization.model,
				"id IN $0",
				deleted.map { it.id }
			)
			realm.delete(query)
		}

		// The callback runs even when nothing was deleted, and then receives the empty list.
		synchronization.onAfterDelete?.invoke(deleted)

		updated.forEach {
			// UpdatePolicy.ALL overwrites an existing object with the same primary key instead of
			// failing.
			realm.copyToRealm(it as RealmObject, UpdatePolicy.ALL)
		}
	}
}
