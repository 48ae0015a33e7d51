package com.fenletix.logbook.feature.tiles.realm

import com.fenletix.android.persistence.ShareableEntity
import com.fenletix.android.persistence.SynchronizableEntity
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

/** A named key that map server URLs take through `{apiKey:name}`. */
open class ApiKey(
	@PrimaryKey override var id: RealmUUID? = null,
	@Index override var originId: RealmUUID = RealmUUID.random(),
	@Index var name: String = "",
	var key: String = "",
	@Index override var synchronizedAt: RealmInstant? = null,
	override var createdAt: RealmInstant = RealmInstant.now(),
	@Index override var updatedAt: RealmInstant = RealmInstant.now(),
	@Index override var deletedAt: RealmInstant? = null,
) : RealmObject, SynchronizableEntity, ShareableEntity {
	// Realm instantiates objects through a no-argument constructor
	constructor() : this(null)
}
