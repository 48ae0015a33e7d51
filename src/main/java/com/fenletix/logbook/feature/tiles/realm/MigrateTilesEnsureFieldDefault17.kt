/*
 * Overwrites "zoomMin" unconditionally with defaultValue, or clears it when defaultValue is null,
 * dropping any stored value.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureFieldDefault17(
    private val defaultValue: Int?
) : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    if (defaultValue != null) {
        realmObject.set("zoomMin", defaultValue)
    } else {
        realmObject.setNull("zoomMin")
    }
}}
