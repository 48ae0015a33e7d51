/*
 * Sets token to null when it is null or not readable as a String; a stored String stays unchanged.
 */
package com.fenletix.logbook.feature.anchor_alarm.realm

import io.realm.DynamicRealmObject

internal class EnsureTokenNull : (Any) -> Unit {
	override fun invoke(target: Any) {
		val realmObject = target as DynamicRealmObject
		val current = if (realmObject.hasField("token")) {
			try {
				realmObject.get<String?>("token")
			} catch (e: ClassCastException) {
				null
			}
		} else {
			null
		}
		if (current == null) realmObject.setNull("token")
	}
}
