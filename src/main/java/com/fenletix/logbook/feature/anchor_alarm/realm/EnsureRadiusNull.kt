/*
 * Sets radius to null when it is null or not readable as a Double; a stored Double stays
 * unchanged.
 */
package com.fenletix.logbook.feature.anchor_alarm.realm

import io.realm.DynamicRealmObject

internal class EnsureRadiusNull : (Any) -> Unit {
	override fun invoke(target: Any) {
		val realmObject = target as DynamicRealmObject
		val current = if (realmObject.hasField("radius")) {
			try {
				realmObject.get<Double?>("radius")
			} catch (e: ClassCastException) {
				null
			}
		} else {
			null
		}
		if (current == null) realmObject.setNull("radius")
	}
}
