package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

/**
 * Keeps any readable non-null sku; missing or unreadable values become null.
 */
class EnsureSku: RealmMigration {
	override fun invoke(realmObject: DynamicRealmObject) {
		// Only touches the field when it is missing, unreadable or null
		(if (realmObject.hasField("sku")) try { realmObject.get<Any?>("sku") } catch (e: ClassCastException) { null } else null)
			?: realmObject.setNull("sku")
	}
}
