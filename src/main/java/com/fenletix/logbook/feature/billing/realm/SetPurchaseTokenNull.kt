/*
 * Unconditionally sets purchaseToken to null, discarding any value already stored there.
 */
package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

class SetPurchaseTokenNull: RealmMigration {
	override fun invoke(realmObject: DynamicRealmObject) {
		realmObject.setNull("purchaseToken")
	}
}
