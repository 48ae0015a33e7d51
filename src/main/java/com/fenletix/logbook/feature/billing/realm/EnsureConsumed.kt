package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

/**
 * Existing readable non-null consumed is kept, including false; else defaultValue is written, or
 * null when defaultValue is null.
 */
class EnsureConsumed(private val defaultValue: Boolean?): RealmMigration {
	override fun invoke(realmObject: DynamicRealmObject) {
		// Only touches the field when it is missing, unreadable or null
		(if (realmObject.hasField("consumed")) try { realmObject.get<Any?>("consumed") } catch (e: ClassCastException) { null } else null)
			?: defaultValue?.let { realmObject.set("consumed", it) } ?: realmObject.setNull("consumed")
	}
}
