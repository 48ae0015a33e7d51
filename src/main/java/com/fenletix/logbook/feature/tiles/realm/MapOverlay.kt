package com.fenletix.logbook.feature.tiles.realm

import com.fenletix.android.persistence.ShareableEntity
import com.fenletix.android.persistence.SynchronizableEntity
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Realm-backed map overlay. The Realm compiler plugin generates the managed accessors,
 * which read from the native object when attached and from the backing fields otherwise.
 *
 * The bounds are nullable and independent, so an overlay may lack some or all of its extent. The
 * id defaults to null while originId gets a fresh random value.
 */
open class MapOverlay(
    @PrimaryKey override var id: RealmUUID?,
    /**
     * Each new instance gets a fresh random UUID unless one is assigned.
     */
    @Index override var originId: RealmUUID = RealmUUID.random(),
    var name: String = "",
    /**
     * Null until a southern bound is set.
     */
    var south: Double? = null,
    /**
     * Nullable so an overlay without a western bound can be stored.
     */
    var west: Double? = null,
    var north: Double? = null,
    var east: Double? = null,
    var displayed: Boolean = false,
    /**
     * Null means the overlay has never been synchronized; the value comes from the
     * SynchronizableEntity contract and is final, so subclasses cannot redefine it.
     */
    @Index final override var synchronizedAt: RealmInstant? = null,
    override var createdAt: RealmInstant = RealmInstant.now(),
    @Index final override var updatedAt: RealmInstant = RealmInstant.now(),
    @Index override var deletedAt: RealmInstant? = null
) : RealmObject, SynchronizableEntity, ShareableEntity {

    // Realm instantiates objects through a no-argument constructor
    constructor() : this(null)

    /**
     * Lists every persisted field by hand, so a field added to the constructor stays out of the
     * log text until it is added here too. It is final, so subclasses cannot change the format.
     */
    final override fun toString(): String =
        "MapOverlay(id=$id, originId=$originId, name=$name, south=$south, west=$west, north=$north, east=$east, " +
                "displayed=$displayed, synchronizedAt=$synchronizedAt, createdAt=$createdAt, updatedAt=$updatedAt, " +
                "deletedAt=$deletedAt)"
}
