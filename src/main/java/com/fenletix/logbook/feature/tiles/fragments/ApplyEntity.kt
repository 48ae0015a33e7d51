/*
 * Ensures the entity has an id, copies it into originId, and sets its name.
 */
package com.fenletix.logbook.feature.tiles.fragments

import io.realm.kotlin.types.RealmUUID

internal fun MapOverlayDetailFragment.applyEntity(name: String) {
	entity.apply {
		id = id ?: RealmUUID.random()
		originId = id!!
		this.name = name
	}
}
