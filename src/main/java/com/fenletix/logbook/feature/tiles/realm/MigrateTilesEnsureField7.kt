package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

/**
 * Always overwrites "_type", even when it already holds a value.
 */
internal class MigrateTilesEnsureField7 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    // Copies the old "type" value into "_type", falling back to BASE
    realmObject.set("_type",
        (if (realmObject.hasField("type")) {
            try {
                realmObject.get<String?>("type")
            } catch (e: ClassCastException) {
                null
            }
        } else {
            // For example, an absent "type" or one holding null makes "_type" become BASE's name.
            null
        }) ?: TileServerType.BASE.name
    )
}}
