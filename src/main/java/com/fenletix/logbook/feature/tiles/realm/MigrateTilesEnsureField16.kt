/*
 * Writes an empty string to "name" only when it reads as null, a missing field or a
 * ClassCastException on read counting as null; existing names survive.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureField16 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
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
