/*
 * Writes null into anchorId whenever that field is null or cannot be read as a UUID; a readable
 * UUID is left untouched.
 */
package com.fenletix.logbook.feature.anchor_alarm.realm

import io.realm.DynamicRealmObject
import java.util.UUID

internal class EnsureAnchorId : (Any) -> Unit {
	override fun invoke(target: Any) {
		val realmObject = target as DynamicRealmObject
		@Suppress("UNCHECKED_CAST")
		val current = if (realmObject.hasField("anchorId")) {
			try {
				realmObject.get<UUID?>("anchorId")
			} catch (e: ClassCastException) {
				null
			}
		} else {
			null
		}
		if (current == null) realmObject.setNull("anchorId")
	}
}
