/*
 * Overwrites "downloadable" every time with defaultValue, or clears it when defaultValue is null,
 * regardless of the current value.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureFieldDefault23(
    private val defaultValue: Boolean?
) : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    if (defaultValue != null) {
        realmObject.set("downloadable", defaultValue)
    } else {
        realmObject.setNull("downloadable")
    }
}}
