/*
 * Clears "north" only when it reads as null, treating a missing field or a ClassCastException on
 * read as null, so existing values are preserved.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureFieldDefault8 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    val value = if (realmObject.hasField("north")) {
        try {
            realmObject.get<Any?>("north")
        } catch (e: ClassCastException) {
            null
        }
    } else {
        null
    }
    if (value == null) {
        realmObject.setNull("north")
    }
}}
