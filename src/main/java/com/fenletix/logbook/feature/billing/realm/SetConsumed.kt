/*
 * Unconditionally writes defaultValue to the consumed field, or null when defaultValue itself is
 * null.
 */
package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

class SetConsumed(private val defaultValue: Boolean?): RealmMigration {
	override fun invoke(realmObject: DynamicRealmObject) {
		defaultValue?.let { realmObject.set("consumed", it) } ?: realmObject.setNull("consumed")
	}
}
