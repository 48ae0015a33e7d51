package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

/**
 * Always overwrites "name" with an empty string, even when a name exists.
 */
internal class MigrateTilesEnsureField15 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    realmObject.set("name", "")
}}
