/*
 * Fills "_type" only when it reads as null (missing, null or a ClassCastException on read),
 * copying the string from "type" and falling back to the name of TileServerType.BASE when "type"
 * is missing, null or unreadable as a string.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureField8 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    val value = if (realmObject.hasField("_type")) {
        try {
            realmObject.get<Any?>("_type")
        } catch (e: ClassCastException) {
            null
        }
    } else {
        null
    }
    if (value == null) {
        realmObject.set("_type", (if (realmObject.hasField("type")) {
            try {
                realmObject.get<String?>("type")
            } catch (e: ClassCastException) {
                null
            }
        } else {
            null
        }) ?: TileServerType.BASE.name)
    }
}}
