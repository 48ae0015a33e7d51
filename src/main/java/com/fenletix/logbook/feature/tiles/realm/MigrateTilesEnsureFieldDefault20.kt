/*
 * Fills "zoomMax" only when it reads as null (missing field, null value or ClassCastException on
 * read) with defaultValue, or clears it if defaultValue is null; for example a stored 18 stays 18,
 * a missing one with defaultValue 20 becomes 20.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureFieldDefault20(
    private val defaultValue: Int?
) : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    val value = if (realmObject.hasField("zoomMax")) {
        try {
            realmObject.get<Any?>("zoomMax")
        } catch (e: ClassCastException) {
            null
        }
    } else {
        null
    }
    if (value == null) {
        if (defaultValue != null) {
            realmObject.set("zoomMax", defaultValue)
        } else {
            realmObject.setNull("zoomMax")
        }
    }
}}
