/*
 * Overwrites "zoomMax" unconditionally with defaultValue, or clears it when defaultValue is null,
 * replacing any stored value.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureFieldDefault19(
    private val defaultValue: Int?
) : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    if (defaultValue != null) {
        realmObject.set("zoomMax", defaultValue)
    } else {
        realmObject.setNull("zoomMax")
    }
}}
