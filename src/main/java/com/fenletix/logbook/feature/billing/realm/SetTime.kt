/*
 * Unconditionally writes defaultValue to the time field, or null when defaultValue is null.
 */
package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

class SetTime(private val defaultValue: Long?): RealmMigration {
	override fun invoke(realmObject: DynamicRealmObject) {
		defaultValue?.let { realmObject.set("time", it) } ?: realmObject.setNull("time")
	}
}
