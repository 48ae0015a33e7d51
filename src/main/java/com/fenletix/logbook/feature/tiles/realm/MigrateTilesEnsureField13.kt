package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

/**
 * Unconditionally clears "deletedAt", discarding any stored value.
 */
internal class MigrateTilesEnsureField13 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    realmObject.setNull("deletedAt")
}}
