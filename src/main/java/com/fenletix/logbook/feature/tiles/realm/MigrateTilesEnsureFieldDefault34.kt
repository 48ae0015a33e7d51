/*
 * Writes an empty string into "file" only when it reads as null, treating a missing field or a
 * ClassCastException on read as null; present values remain.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureFieldDefault34 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    val value = if (realmObject.hasField("file")) {
        try {
            realmObject.get<Any?>("file")
        } catch (e: ClassCastException) {
            null
        }
    } else {
        null
    }
    if (value == null) {
        realmObject.set("file", "")
    }
}}
