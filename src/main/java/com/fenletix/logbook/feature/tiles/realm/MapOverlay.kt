package com.fenletix.logbook.feature.tiles.realm

import com.fenletix.android.persistence.ShareableEntity
import com.fenletix.android.persistence.SynchronizableEntity
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject

/**
 * Realm-backed map overlay. The Realm compiler plugin generates the managed accessors,
 * which read from the native object when attached and from the backing fields otherwise.
 */
open class MapOverlay : RealmObject, SynchronizableEntity, ShareableEntity {
    /**
     * Null means the overlay has never been synchronized; the value comes from the
     * SynchronizableEntity contract and is final, so subclasses cannot redefine it.
     */
    final override var synchronizedAt: RealmInstant? = null
    final override var updatedAt: RealmInstant? = null
    /**
     * Nullable so an overlay without a western bound can be stored.
     */
    var west: Double? = null
}
