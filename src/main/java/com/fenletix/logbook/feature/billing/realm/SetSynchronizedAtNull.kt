/*
 * Unconditionally sets synchronizedAt to null, discarding any value already stored there.
 */
package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

class SetSynchronizedAtNull: RealmMigration {
	override fun invoke(realmObject: DynamicRealmObject) {
		realmObject.setNull("synchronizedAt")
	}
}
