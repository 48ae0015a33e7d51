/*
 * Writes an empty string into "name" only when it reads as null, treating a missing field or a
 * ClassCastException on read as null; present names are kept.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureFieldDefault14 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    val value = if (realmObject.hasField("name")) {
        try {
            realmObject.get<Any?>("name")
        } catch (e: ClassCastException) {
            null
        }
    } else {
        null
    }
    if (value == null) {
        realmObject.set("name", "")
    }
}}
