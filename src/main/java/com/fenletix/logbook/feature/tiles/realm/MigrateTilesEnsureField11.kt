/*
 * Clears "synchronizedAt" on the given object every time, whatever value it held before.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureField11 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    realmObject.setNull("synchronizedAt")
}}
