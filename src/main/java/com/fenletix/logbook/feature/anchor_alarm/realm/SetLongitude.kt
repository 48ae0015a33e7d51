/*
 * Overwrites longitude with the constructor's value regardless of what is stored; a null value
 * clears the field instead.
 */
package com.fenletix.logbook.feature.anchor_alarm.realm

import io.realm.DynamicRealmObject

@Suppress("MemberVisibilityCanBePrivate")
internal class SetLongitude(private val value: Double?) : (Any) -> Unit {
	override fun invoke(target: Any) {
		val realmObject = target as DynamicRealmObject
		if (value != null) realmObject.set("longitude", value) else realmObject.setNull("longitude")
	}
}
