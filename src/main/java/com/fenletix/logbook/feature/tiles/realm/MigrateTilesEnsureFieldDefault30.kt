/*
 * Writes an empty string into "retina" only when it reads as null, a missing field or a
 * ClassCastException on read counting as null; existing values stay.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureFieldDefault30 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    val value = if (realmObject.hasField("retina")) {
        try {
            realmObject.get<Any?>("retina")
        } catch (e: ClassCastException) {
            null
        }
    } else {
        null
    }
    if (value == null) {
        realmObject.set("retina", "")
    }
}}
