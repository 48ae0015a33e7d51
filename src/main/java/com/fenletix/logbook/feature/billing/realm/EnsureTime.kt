package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

/**
 * Existing readable non-null time is kept; else defaultValue is written, or null when defaultValue
 * is null.
 */
class EnsureTime(private val defaultValue: Long?): RealmMigration {
	override fun invoke(realmObject: DynamicRealmObject) {
		// Only touches the field when it is missing, unreadable or null
		(if (realmObject.hasField("time")) try { realmObject.get<Any?>("time") } catch (e: ClassCastException) { null } else null)
			?: defaultValue?.let { realmObject.set("time", it) } ?: realmObject.setNull("time")
	}
}
