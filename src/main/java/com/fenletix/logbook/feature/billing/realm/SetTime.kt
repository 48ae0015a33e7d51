package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

/**
 * Always overwrites time: with defaultValue when given, otherwise with null.
 */
class SetTime(private val defaultValue: Long?): RealmMigration {
	override fun invoke(p1: DynamicRealmObject) {
		defaultValue?.let { p1.set("time", it) } ?: p1.setNull("time")
	}
}
