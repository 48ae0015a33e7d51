/*
 * Clears "west" only when reading it gives null, an absent field or a ClassCastException on read
 * counting as null; any non-null value survives.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureFieldDefault6 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    val value = if (realmObject.hasField("west")) {
        try {
            realmObject.get<Any?>("west")
        } catch (e: ClassCastException) {
            null
        }
    } else {
        null
    }
    if (value == null) {
        realmObject.setNull("west")
    }
}}
