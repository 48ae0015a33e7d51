/*
 * A write-transaction block that stamps the given entities with the synchronization's current
 * timestamp as their synchronizedAt.
 */
package com.fenletix.logbook.feature.synchronization.synchronization

import com.fenletix.android.persistence.SynchronizableEntity
import com.fenletix.android.persistence.toRealmInstant

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.types.BaseRealmObject

private class MarkSynchronizedWrite(
	private val newOnDevice: List<SynchronizableEntity>,
	private val synchronization: BackendSynchronization<*, *, *, *>
) : (MutableRealm) -> Unit {
	override operator fun invoke(realm: MutableRealm) {
		// findLatest maps each possibly frozen object to its live copy in this transaction; an
		// entity deleted in the meantime yields null and is skipped.
		newOnDevice
			.mapNotNull { realm.findLatest(it as BaseRealmObject) as SynchronizableEntity? }
			.forEach { it.synchronizedAt = synchronization.synchronizationTimestamp.toRealmInstant() }
	}
}
