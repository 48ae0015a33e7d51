/*
 * Sets "originId" to the UUID read from "id", so the object starts as its own origin.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.DynamicRealmObject

internal object SetOriginId5 : Function1<DynamicRealmObject, Unit> { override fun invoke(realmObject: DynamicRealmObject) {
    realmObject.setUUID("originId", realmObject.getUUID("id"))
}}
