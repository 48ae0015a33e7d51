package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

/**
 * Keeps any readable non-null synchronizedAt; otherwise writes null, which also covers absent
 * fields.
 */
class EnsureSynchronizedAt: RealmMigration {
	override fun invoke(realmObject: DynamicRealmObject) {
		// Only touches the field when it is missing, unreadable or null
		(if (realmObject.hasField("synchronizedAt")) try { realmObject.get<Any?>("synchronizedAt") } catch (e: ClassCastException) { null } else null)
			?: realmObject.setNull("synchronizedAt")
	}
}
