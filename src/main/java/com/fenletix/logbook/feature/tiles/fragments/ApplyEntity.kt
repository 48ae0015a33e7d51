package com.fenletix.logbook.feature.tiles.fragments

import io.realm.kotlin.internal.RealmUUIDImpl

internal fun MapOverlayDetailFragment.applyEntity(name: String) {
	entity.apply {
		// Generates an id only for new entities; originId then mirrors it.
		id = id ?: RealmUUIDImpl()
		originId = id
		this.name = name
	}
}
