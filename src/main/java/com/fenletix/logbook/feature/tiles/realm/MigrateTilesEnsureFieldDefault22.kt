/*
 * Fills "system" only when reading it gives null, which covers a missing field or a
 * ClassCastException on read, with defaultValue, or clears it when defaultValue is null; a stored
 * boolean is left unchanged.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureFieldDefault22(
    private val defaultValue: Boolean?
) : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    val value = if (realmObject.hasField("system")) {
        try {
            realmObject.get<Any?>("system")
        } catch (e: ClassCastException) {
            null
        }
    } else {
        null
    }
    if (value == null) {
        if (defaultValue != null) {
            realmObject.set("system", defaultValue)
        } else {
            realmObject.setNull("system")
        }
    }
}}
