package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

/**
 * Existing readable non-null consumed is kept, including false; else defaultValue is written, or
 * null when defaultValue is null.
 */
class EnsureConsumed(private val defaultValue: Boolean?): RealmMigration {
	override fun invoke(p1: DynamicRealmObject) {
		// Only touches the field when it is missing, unreadable or null
		(if (p1.hasField("consumed")) try { p1.get<Any?>("consumed") } catch (e: ClassCastException) { null } else null)
			?: defaultValue?.let { p1.set("consumed", it) } ?: p1.setNull("consumed")
	}
}
