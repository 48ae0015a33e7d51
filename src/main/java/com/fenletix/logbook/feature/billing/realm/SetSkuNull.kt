/*
 * Unconditionally sets sku to null, discarding any value already stored.
 */
package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

class SetSkuNull: RealmMigration {
	override fun invoke(realmObject: DynamicRealmObject) {
		realmObject.setNull("sku")
	}
}
