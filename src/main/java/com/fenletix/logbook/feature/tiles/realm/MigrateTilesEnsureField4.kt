/*
 * Clears "deletedAt" only when it reads as null, treating an absent field or a ClassCastException
 * on read as null, so existing values are preserved.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureField4 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    val value = if (realmObject.hasField("deletedAt")) {
        try {
            realmObject.get<Any?>("deletedAt")
        } catch (e: ClassCastException) {
            null
        }
    } else {
        null
    }
    if (value == null) {
        realmObject.setNull("deletedAt")
    }
}}
