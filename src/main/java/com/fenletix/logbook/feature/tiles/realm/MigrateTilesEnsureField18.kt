/*
 * Sets "displayed" only when it reads as null, which includes a missing field or a
 * ClassCastException on read, to defaultValue, or clears it if defaultValue is null; a stored true
 * or false is left as is.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureField18(
    private val defaultValue: Boolean?
) : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    val value = if (realmObject.hasField("displayed")) {
        try {
            realmObject.get<Any?>("displayed")
        } catch (e: ClassCastException) {
            null
        }
    } else {
        null
    }
    if (value == null) {
        if (defaultValue != null) {
            realmObject.set("displayed", defaultValue)
        } else {
            realmObject.setNull("displayed")
        }
    }
}}
