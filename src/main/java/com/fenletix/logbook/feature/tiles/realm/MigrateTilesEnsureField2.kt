/*
 * Clears "synchronizedAt" only when its current read gives null, with an absent field or a
 * ClassCastException on read also yielding null; non-null values remain unchanged.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureField2 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    val value = if (realmObject.hasField("synchronizedAt")) {
        try {
            realmObject.get<Any?>("synchronizedAt")
        } catch (e: ClassCastException) {
            null
        }
    } else {
        null
    }
    if (value == null) {
        realmObject.setNull("synchronizedAt")
    }
}}
