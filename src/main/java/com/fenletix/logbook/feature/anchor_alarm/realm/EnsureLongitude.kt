/*
 * Fills longitude with the constructor's value only when the field is null or cannot be read as a
 * Double, keeping a stored Double.
 */
package com.fenletix.logbook.feature.anchor_alarm.realm

import io.realm.DynamicRealmObject

@Suppress("MemberVisibilityCanBePrivate")
internal class EnsureLongitude(private val value: Double?) : (Any) -> Unit {
	override fun invoke(target: Any) {
		val realmObject = target as DynamicRealmObject
		val current = if (realmObject.hasField("longitude")) {
			try {
				realmObject.get<Double?>("longitude")
			} catch (e: ClassCastException) {
				null
			}
		} else {
			null
		}
		if (current == null) {
			// A null constructor value clears the field instead of setting it, so both cases leave
			// it defined.
			if (value != null) realmObject.set("longitude", value)
			else realmObject.setNull("longitude")
		}
	}
}
