/*
 * Fills "displayed" only when reading it gives null, including a missing field or a
 * ClassCastException on read, with defaultValue, or clears it when defaultValue is null; a stored
 * boolean is never touched.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureFieldDefault12(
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
