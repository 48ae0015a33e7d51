/*
 * Overwrites isRemote with the constructor's value regardless of what is stored; a null value
 * clears the field instead.
 */
package com.fenletix.logbook.feature.anchor_alarm.realm

import io.realm.DynamicRealmObject

@Suppress("MemberVisibilityCanBePrivate")
internal class SetIsRemote(private val value: Boolean?) : (Any) -> Unit {
	override fun invoke(target: Any) {
		val realmObject = target as DynamicRealmObject
		if (value != null) realmObject.set("isRemote", value) else realmObject.setNull("isRemote")
	}
}
