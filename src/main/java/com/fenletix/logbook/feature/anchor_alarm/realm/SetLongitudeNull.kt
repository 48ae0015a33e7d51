/*
 * Clears longitude on the given object, whatever it held before.
 */
package com.fenletix.logbook.feature.anchor_alarm.realm

import io.realm.DynamicRealmObject

internal class SetLongitudeNull : (Any) -> Unit {
	override fun invoke(target: Any) {
		val realmObject = target as DynamicRealmObject
		realmObject.setNull("longitude")
	}
}
