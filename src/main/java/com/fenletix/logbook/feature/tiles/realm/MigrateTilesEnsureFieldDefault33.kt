/*
 * Sets "file" to an empty string unconditionally, replacing whatever value was stored.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureFieldDefault33 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    realmObject.set("file", "")
}}
