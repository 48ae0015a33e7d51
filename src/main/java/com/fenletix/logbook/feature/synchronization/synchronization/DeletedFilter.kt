/*
 * A predicate that is true only for entities whose deletedAt is set.
 */
package com.fenletix.logbook.feature.synchronization.synchronization

import com.fenletix.android.persistence.SynchronizableEntity

private object DeletedFilter : (SynchronizableEntity) -> Boolean {
	override fun invoke(item: SynchronizableEntity) = item.deletedAt != null
}
