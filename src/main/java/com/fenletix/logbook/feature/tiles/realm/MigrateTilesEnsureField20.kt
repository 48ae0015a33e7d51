/*
 * Clears "synchronizedAt" only if it reads as null, a missing field or a ClassCastException on
 * read counting as null, so any stored value is kept intact.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureField20 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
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
