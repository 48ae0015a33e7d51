package com.fenletix.logbook.feature.tiles.realm

import com.fenletix.android.persistence.ShareableEntity
import com.fenletix.android.persistence.SynchronizableEntity
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID

/**
 * Realm-persisted map overlay, also implementing the sync and share contracts.
 */
open class MapOverlay : RealmObject, SynchronizableEntity, ShareableEntity {

    /**
     * Each new instance gets a fresh random UUID unless one is assigned.
     */
    var originId: RealmUUID = RealmUUID.random()

    /**
     * Null until a southern bound is set.
     */
    var south: Double? = null
}
