/*
 * Fills isRemote with the constructor's value only when the field is null or cannot be read as a
 * Boolean, so an existing Boolean survives.
 */
package com.fenletix.logbook.feature.anchor_alarm.realm

import io.realm.DynamicRealmObject

@Suppress("MemberVisibilityCanBePrivate")
internal class EnsureIsRemote(private val value: Boolean?) : (Any) -> Unit {
	override fun invoke(target: Any) {
		val realmObject = target as DynamicRealmObject
		val current = if (realmObject.hasField("isRemote")) {
			try {
				realmObject.get<Boolean?>("isRemote")
			} catch (e: ClassCastException) {
				null
			}
		} else {
			null
		}
		if (current == null) {
			// A null constructor value clears the field instead of setting it.
			if (value != null) realmObject.set("isRemote", value)
			else realmObject.setNull("isRemote")
		}
	}
}
