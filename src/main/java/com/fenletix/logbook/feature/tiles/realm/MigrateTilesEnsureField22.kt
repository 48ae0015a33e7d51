/*
 * Clears "deletedAt" only when reading it gives null, where a missing field or a
 * ClassCastException on read also gives null; stored values stay.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureField22 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    val value = if (realmObject.hasField("deletedAt")) {
        try {
            realmObject.get<Any?>("deletedAt")
        } catch (e: ClassCastException) {
            null
        }
    } else {
        null
    }
    if (value == null) {
        realmObject.setNull("deletedAt")
    }
}}
