package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

/**
 * Unconditionally clears "synchronizedAt" on every object, overwriting any value already stored
 * there.
 */
internal class MigrateTilesEnsureField1 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    realmObject.setNull("synchronizedAt")
}}
