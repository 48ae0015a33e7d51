package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

/**
 * Always overwrites "_mirrors", even when it already holds a value.
 */
internal class MigrateTilesEnsureFieldDefault27 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    // Copies the old "mirrors" value into "_mirrors", falling back to an empty string
    realmObject.set("_mirrors",
        (if (realmObject.hasField("mirrors")) {
            try {
                realmObject.get<String?>("mirrors")
            } catch (e: ClassCastException) {
                null
            }
        } else {
            // For example, an absent or null "mirrors" leaves "_mirrors" as an empty string.
            null
        }) ?: ""
    )
}}
