/*
 * Clears "downloadUrl" only when it already reads as null, treating an absent field or a
 * ClassCastException on read as null; any non-null value is left untouched.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureFieldDefault26 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    val value = if (realmObject.hasField("downloadUrl")) {
        try {
            realmObject.get<Any?>("downloadUrl")
        } catch (e: ClassCastException) {
            null
        }
    } else {
        null
    }
    if (value == null) {
        realmObject.setNull("downloadUrl")
    }
}}
