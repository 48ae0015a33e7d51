/*
 * Fills "_mirrors" only when it reads as null (missing, null or a ClassCastException on read),
 * copying the string from "mirrors" and falling back to an empty string when "mirrors" is missing,
 * null or unreadable as a string.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureFieldDefault28 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    val value = if (realmObject.hasField("_mirrors")) {
        try {
            realmObject.get<Any?>("_mirrors")
        } catch (e: ClassCastException) {
            null
        }
    } else {
        null
    }
    if (value == null) {
        realmObject.set("_mirrors", (if (realmObject.hasField("mirrors")) {
            try {
                realmObject.get<String?>("mirrors")
            } catch (e: ClassCastException) {
                null
            }
        } else {
            null
        }) ?: "")
    }
}}
