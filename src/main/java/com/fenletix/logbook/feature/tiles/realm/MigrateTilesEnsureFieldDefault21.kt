/*
 * Overwrites "system" with defaultValue every time, or clears it when defaultValue is null,
 * ignoring the object's current value.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureFieldDefault21(
    private val defaultValue: Boolean?
) : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    if (defaultValue != null) {
        realmObject.set("system", defaultValue)
    } else {
        realmObject.setNull("system")
    }
}}
