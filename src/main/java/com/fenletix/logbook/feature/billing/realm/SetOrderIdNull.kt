package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

/**
 * Unconditionally clears orderId, overwriting any existing value on every object.
 */
class SetOrderIdNull: RealmMigration {
	override fun invoke(p1: DynamicRealmObject) {
		p1.setNull("orderId")
	}
}
