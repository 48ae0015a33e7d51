/*
 * A write-transaction block that removes every object of the synchronization's model whose id
 * appears in the given list.
 */
package com.fenletix.logbook.feature.synchronization.synchronization

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.types.RealmUUID

private class DeleteIdsWrite(
	private val synchronization: BackendSynchronization<*, *, *, *>,
	private val idsToDelete: List<RealmUUID>
) : (MutableRealm) -> Unit {
	override operator fun invoke(realm: MutableRealm) {
		realm.delete(
			realm.query(synchronization.model, "id IN $0", idsToDelete)
		)
	}
}
