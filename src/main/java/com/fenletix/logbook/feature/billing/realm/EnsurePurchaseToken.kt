package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

/**
 * Keeps any readable non-null purchaseToken; missing or unreadable values become null.
 */
class EnsurePurchaseToken: RealmMigration {
	override fun invoke(p1: DynamicRealmObject) {
		// Only touches the field when it is missing, unreadable or null
		(if (p1.hasField("purchaseToken")) try { p1.get<Any?>("purchaseToken") } catch (e: ClassCastException) { null } else null)
			?: p1.setNull("purchaseToken")
	}
}
