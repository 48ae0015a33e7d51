/*
 * A predicate that is true when an entity's id is in the given list; each call scans the list.
 */
package com.fenletix.logbook.feature.synchronization.synchronization

import com.fenletix.android.persistence.SynchronizableEntity

import io.realm.kotlin.types.RealmUUID

private class IdInFilter(
	private val ids: List<RealmUUID>
) : (SynchronizableEntity) -> Boolean {
	override fun invoke(item: SynchronizableEntity) = item.id in ids
}
