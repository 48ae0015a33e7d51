package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

/**
 * Keeps any readable non-null orderId; a ClassCastException on read counts as missing.
 */
class EnsureOrderId: RealmMigration {
	override fun invoke(p1: DynamicRealmObject) {
		// Only touches the field when it is missing, unreadable or null
		(if (p1.hasField("orderId")) try { p1.get<Any?>("orderId") } catch (e: ClassCastException) { null } else null)
			?: p1.setNull("orderId")
	}
}
