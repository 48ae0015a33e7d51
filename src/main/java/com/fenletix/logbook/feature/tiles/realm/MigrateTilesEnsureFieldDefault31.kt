/*
 * Sets "attribution" to an empty string unconditionally, replacing any stored text.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureFieldDefault31 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    realmObject.set("attribution", "")
}}
