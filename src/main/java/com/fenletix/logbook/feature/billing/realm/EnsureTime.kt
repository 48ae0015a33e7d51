package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

/**
 * Existing readable non-null time is kept; else defaultValue is written, or null when defaultValue
 * is null.
 */
class EnsureTime(private val defaultValue: Long?): RealmMigration {
	override fun invoke(p1: DynamicRealmObject) {
		// Only touches the field when it is missing, unreadable or null
		(if (p1.hasField("time")) try { p1.get<Any?>("time") } catch (e: ClassCastException) { null } else null)
			?: defaultValue?.let { p1.set("time", it) } ?: p1.setNull("time")
	}
}
