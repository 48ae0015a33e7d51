/*
 * Writes an empty string into "url" only when it reads as null, where a missing field or a
 * ClassCastException on read also counts as null; existing values remain.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureFieldDefault16 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    val value = if (realmObject.hasField("url")) {
        try {
            realmObject.get<Any?>("url")
        } catch (e: ClassCastException) {
            null
        }
    } else {
        null
    }
    if (value == null) {
        realmObject.set("url", "")
    }
}}
