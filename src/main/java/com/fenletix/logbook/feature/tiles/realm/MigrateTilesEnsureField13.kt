package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

/**
 * Clears "deletedAt" only when it holds no stored value, keeping any existing value.
 */
internal class MigrateTilesEnsureField13 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    if (realmObject.isNull("deletedAt")) realmObject.setNull("deletedAt")
}}
