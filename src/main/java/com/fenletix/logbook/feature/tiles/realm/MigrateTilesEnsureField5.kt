/*
 * Overwrites "order" unconditionally with defaultValue, or clears it when defaultValue is null,
 * replacing any order already stored.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal class MigrateTilesEnsureField5(
    private val defaultValue: Int?
) : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    if (defaultValue != null) {
        realmObject.set("order", defaultValue)
    } else {
        realmObject.setNull("order")
    }
}}
