/*
 * Fills "downloadable" only when it reads as null, counting a missing field or a
 * ClassCastException on read as null, with defaultValue, or clears it when defaultValue is null;
 * for example a stored false stays false, while a missing value with defaultValue true becomes
 * true.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureFieldDefault24(
    private val defaultValue: Boolean?
) : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    val value = if (realmObject.hasField("downloadable")) {
        try {
            realmObject.get<Any?>("downloadable")
        } catch (e: ClassCastException) {
            null
        }
    } else {
        null
    }
    if (value == null) {
        if (defaultValue != null) {
            realmObject.set("downloadable", defaultValue)
        } else {
            realmObject.setNull("downloadable")
        }
    }
}}
