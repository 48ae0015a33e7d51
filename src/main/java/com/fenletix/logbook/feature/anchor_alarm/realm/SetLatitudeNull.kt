/*
 * Clears latitude on the given object, whatever it held before.
 */
package com.fenletix.logbook.feature.anchor_alarm.realm

import io.realm.DynamicRealmObject

internal class SetLatitudeNull : (Any) -> Unit {
	override fun invoke(target: Any) {
		val realmObject = target as DynamicRealmObject
		realmObject.setNull("latitude")
	}
}
