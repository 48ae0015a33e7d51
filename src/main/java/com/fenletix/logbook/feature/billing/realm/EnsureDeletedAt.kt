package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

/**
 * Keeps any readable non-null deletedAt; a ClassCastException on read counts as missing.
 */
class EnsureDeletedAt: RealmMigration {
	override fun invoke(p1: DynamicRealmObject) {
		// Only touches the field when it is missing, unreadable or null
		(if (p1.hasField("deletedAt")) try { p1.get<Any?>("deletedAt") } catch (e: ClassCastException) { null } else null)
			?: p1.setNull("deletedAt")
	}
}
