package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

/**
 * Keeps any readable non-null synchronizedAt; otherwise writes null, which also covers absent
 * fields.
 */
class EnsureSynchronizedAt: RealmMigration {
	override fun invoke(p1: DynamicRealmObject) {
		// Only touches the field when it is missing, unreadable or null
		(if (p1.hasField("synchronizedAt")) try { p1.get<Any?>("synchronizedAt") } catch (e: ClassCastException) { null } else null)
			?: p1.setNull("synchronizedAt")
	}
}
