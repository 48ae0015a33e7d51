/*
 * Clears "south" only when it reads as null, where a missing field or a ClassCastException on read
 * also counts as null; stored values are kept.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureFieldDefault4 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    val value = if (realmObject.hasField("south")) {
        try {
            realmObject.get<Any?>("south")
        } catch (e: ClassCastException) {
            null
        }
    } else {
        null
    }
    if (value == null) {
        realmObject.setNull("south")
    }
}}
