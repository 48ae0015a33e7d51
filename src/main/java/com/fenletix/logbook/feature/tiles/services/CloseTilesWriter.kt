/*
 * Closes the cached MBTiles writer for one map server and removes it from the shared map when
 * called as a function.
 */
package com.fenletix.logbook.feature.tiles.services

import com.fenletix.android.persistence.toUUID
import io.realm.kotlin.types.RealmUUID

class CloseTilesWriter(
	private val mapServerId: RealmUUID
) : () -> Unit {
	override fun invoke() {
		tilesWriters[mapServerId.toUUID()]?.close()
		tilesWriters.remove(mapServerId.toUUID())
	}
}
