/*
 * Unconditionally sets deletedAt to null on every object it receives.
 */
package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

class SetDeletedAtNull: RealmMigration {
	override fun invoke(realmObject: DynamicRealmObject) {
		realmObject.setNull("deletedAt")
	}
}
