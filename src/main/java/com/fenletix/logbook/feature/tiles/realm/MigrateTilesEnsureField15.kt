package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

/**
 * Sets "name" to an empty string only when it is null, keeping any existing name.
 */
internal class MigrateTilesEnsureField15 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    if (realmObject.isNull("name")) realmObject.set("name", "")
}}
