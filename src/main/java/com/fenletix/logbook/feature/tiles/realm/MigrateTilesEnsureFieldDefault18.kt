/*
 * Fills "zoomMin" only when it reads as null (missing field, null value or ClassCastException on
 * read) with defaultValue, or clears it if defaultValue is null; for example a stored 2 stays 2
 * while a missing value with defaultValue 0 becomes 0.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureFieldDefault18(
    private val defaultValue: Int?
) : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    val value = if (realmObject.hasField("zoomMin")) {
        try {
            realmObject.get<Any?>("zoomMin")
        } catch (e: ClassCastException) {
            null
        }
    } else {
        null
    }
    if (value == null) {
        if (defaultValue != null) {
            realmObject.set("zoomMin", defaultValue)
        } else {
            realmObject.setNull("zoomMin")
        }
    }
}}
