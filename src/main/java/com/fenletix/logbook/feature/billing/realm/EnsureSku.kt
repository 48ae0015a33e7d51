package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

/**
 * Keeps any readable non-null sku; missing or unreadable values become null.
 */
class EnsureSku: RealmMigration {
	override fun invoke(p1: DynamicRealmObject) {
		// Only touches the field when it is missing, unreadable or null
		(if (p1.hasField("sku")) try { p1.get<Any?>("sku") } catch (e: ClassCastException) { null } else null)
			?: p1.setNull("sku")
	}
}
