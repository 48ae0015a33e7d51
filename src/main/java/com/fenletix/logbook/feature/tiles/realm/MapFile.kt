package com.fenletix.logbook.feature.tiles.realm

import android.content.Context
import com.fenletix.android.fs.namedFile
import com.fenletix.android.persistence.ShareableEntity
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey
import java.io.File

/** An MBTiles file the user put into the MapFiles directory; [file] is its name there. */
open class MapFile(
	@PrimaryKey override var id: RealmUUID? = null,
	@Index override var originId: RealmUUID = RealmUUID.random(),
	var name: String = "",
	var file: String = "",
	var attribution: String = "",
	var displayed: Boolean = false,
	override var createdAt: RealmInstant = RealmInstant.now(),
	override var updatedAt: RealmInstant = RealmInstant.now(),
) : RealmObject, ShareableEntity {
	// Realm instantiates objects through a no-argument constructor
	constructor() : this(null)
}

/**
 * Resolves [file] inside the MapFiles directory through namedFile; callers must handle a null
 * result before reading tiles, as the map server download does.
 */
fun MapFile.tilesFile(context: Context): File? = context.namedFile(file, "MapFiles")
