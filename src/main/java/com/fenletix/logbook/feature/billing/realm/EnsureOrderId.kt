package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

/**
 * Keeps any readable non-null orderId; a ClassCastException on read counts as missing.
 */
class EnsureOrderId: RealmMigration {
	override fun invoke(realmObject: DynamicRealmObject) {
		// Only touches the field when it is missing, unreadable or null
		(if (realmObject.hasField("orderId")) try { realmObject.get<Any?>("orderId") } catch (e: ClassCastException) { null } else null)
			?: realmObject.setNull("orderId")
	}
}
