/*
 * Clears "synchronizedAt" only when it already reads as null, treating an absent field or a
 * ClassCastException on read as null; any non-null value stays untouched.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureField12 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    val value = if (realmObject.hasField("synchronizedAt")) {
        try {
            realmObject.get<Any?>("synchronizedAt")
        } catch (e: ClassCastException) {
            null
        }
    } else {
        null
    }
    if (value == null) {
        realmObject.setNull("synchronizedAt")
    }
}}
