/*
 * Overwrites "displayed" with defaultValue every time, or clears it when defaultValue is null,
 * regardless of the object's current value.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureFieldDefault11(
    private val defaultValue: Boolean?
) : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    if (defaultValue != null) {
        realmObject.set("displayed", defaultValue)
    } else {
        realmObject.setNull("displayed")
    }
}}
