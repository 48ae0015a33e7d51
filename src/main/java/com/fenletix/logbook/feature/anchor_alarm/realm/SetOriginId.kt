/*
 * Copies the object's UUID id into its originId field, overwriting any earlier originId.
 */
package com.fenletix.logbook.feature.anchor_alarm.realm

import io.realm.DynamicRealmObject

internal object SetOriginId : (Any) -> Unit {
	override fun invoke(target: Any) {
		val realmObject = target as DynamicRealmObject
		realmObject.setUUID("originId", realmObject.getUUID("id"))
	}
}
