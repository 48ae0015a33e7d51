/*
 * Writes defaultValue into "displayed" unconditionally, or clears it when defaultValue is null,
 * replacing any stored value.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureField9(
    private val defaultValue: Boolean?
) : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    if (defaultValue != null) {
        realmObject.set("displayed", defaultValue)
    } else {
        realmObject.setNull("displayed")
    }
}}
