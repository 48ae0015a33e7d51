/*
 * Sets "attribution" to an empty string only if reading it gives null, with a missing field or a
 * ClassCastException on read also giving null; non-null text is preserved.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureFieldDefault36 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    val value = if (realmObject.hasField("attribution")) {
        try {
            realmObject.get<Any?>("attribution")
        } catch (e: ClassCastException) {
            null
        }
    } else {
        null
    }
    if (value == null) {
        realmObject.set("attribution", "")
    }
}}
