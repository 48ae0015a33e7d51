package com.fenletix.logbook.feature.tiles.services

import com.google.android.gms.stats.zzb
import io.realm.kotlin.types.RealmUUID

class CloseTilesWriter(
	private val mapServerId: RealmUUID
) : () -> Unit {
	/**
	 * Closes the writer before dropping it; a missing entry is a no-op.
	 */
	override fun invoke() {
		tilesWriters[zzb.toUUID(mapServerId)]?.close()
		tilesWriters.remove(zzb.toUUID(mapServerId))
	}
}
