/*
 * Fills "order" only when it reads as null (missing field, null value or ClassCastException on
 * read) with defaultValue, or clears it if defaultValue is null; for example a stored 3 stays 3,
 * while a missing order with defaultValue 0 becomes 0.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureField6(
    private val defaultValue: Int?
) : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    val value = if (realmObject.hasField("order")) {
        try {
            realmObject.get<Any?>("order")
        } catch (e: ClassCastException) {
            null
        }
    } else {
        null
    }
    if (value == null) {
        if (defaultValue != null) {
            realmObject.set("order", defaultValue)
        } else {
            realmObject.setNull("order")
        }
    }
}}
