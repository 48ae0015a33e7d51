package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

/**
 * Always overwrites consumed: with defaultValue when given, otherwise with null.
 */
class SetConsumed(private val defaultValue: Boolean?): RealmMigration {
	override fun invoke(p1: DynamicRealmObject) {
		defaultValue?.let { p1.set("consumed", it) } ?: p1.setNull("consumed")
	}
}
