package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

/**
 * Keeps any readable non-null deletedAt; a ClassCastException on read counts as missing.
 */
class EnsureDeletedAt: RealmMigration {
	override fun invoke(realmObject: DynamicRealmObject) {
		// Only touches the field when it is missing, unreadable or null
		(if (realmObject.hasField("deletedAt")) try { realmObject.get<Any?>("deletedAt") } catch (e: ClassCastException) { null } else null)
			?: realmObject.setNull("deletedAt")
	}
}
