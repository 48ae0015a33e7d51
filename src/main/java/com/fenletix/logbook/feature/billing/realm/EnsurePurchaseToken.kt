package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

/**
 * Keeps any readable non-null purchaseToken; missing or unreadable values become null.
 */
class EnsurePurchaseToken: RealmMigration {
	override fun invoke(realmObject: DynamicRealmObject) {
		// Only touches the field when it is missing, unreadable or null
		(if (realmObject.hasField("purchaseToken")) try { realmObject.get<Any?>("purchaseToken") } catch (e: ClassCastException) { null } else null)
			?: realmObject.setNull("purchaseToken")
	}
}
