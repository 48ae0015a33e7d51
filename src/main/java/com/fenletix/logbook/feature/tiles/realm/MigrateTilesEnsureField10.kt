/*
 * Fills "displayed" on one object only when it reads as null, counting a missing field or a
 * ClassCastException on read as null, then writes defaultValue there, or clears the field when
 * defaultValue is null.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureField10(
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
