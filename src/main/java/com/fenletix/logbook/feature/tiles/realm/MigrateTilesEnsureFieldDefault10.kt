/*
 * Clears "east" only when it reads as null, a missing field or a ClassCastException on read also
 * counting as null; stored values are kept.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureFieldDefault10 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    val value = if (realmObject.hasField("east")) {
        try {
            realmObject.get<Any?>("east")
        } catch (e: ClassCastException) {
            null
        }
    } else {
        null
    }
    if (value == null) {
        realmObject.setNull("east")
    }
}}
