package com.fenletix.logbook.feature.tiles.realm

import com.fenletix.android.persistence.ShareableEntity
import com.fenletix.android.persistence.SynchronizableEntity

import io.realm.kotlin.types.ObjectId
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject

/**
 * Realm-persisted map overlay record that carries the sync and sharing bookkeeping fields required
 * by SynchronizableEntity and ShareableEntity.
 */
class MapOverlay : RealmObject, SynchronizableEntity, ShareableEntity {
    /**
     * Primary key generated on construction, so every new instance gets a fresh ObjectId unless
     * one is assigned before it is stored.
     */
    var _id: ObjectId = ObjectId.create()

    /** A unique identifier of the record */
    override var externalId: String? = null

    /** An indicator if the record has been just created */
    override var isNew: Boolean = true

    /** The ID of the owner of the data */
    override var ownerId: String? = null

    /** Indicator if the record has been shared already or not */
    override var isShared: Boolean = false

    /** A date of creation */
    override var createdAt: RealmInstant = RealmInstant.now()

    /** A date of last update */
    override var updatedAt: RealmInstant = RealmInstant.now()

    /** Identification of the edit device for the last time the item has been edited */
    override var editedBy: String? = null

    /** Identification of the edit for the last time the item has been created/edited */
    override var editId: Long = 0

    /** A version of the object */
    override var version: Int = 0

    /** A date of deletion */
    override var deletedAt: RealmInstant? = null

    /** An identifier for split */
    override var splitId: ObjectId? = null

    /**
     * Lists one field per line; splitId is not included, so two records differing only in split
     * identifier print identically.
     */
    override fun toString(): String {
        return this::class.java.canonicalName + ": [" +
                "_id=$_id" + "\n" +
                "externalId=$externalId" + "\n" +
                "isNew=$isNew" + "\n" +
                "ownerId=$ownerId" + "\n" +
                "isShared=$isShared" + "\n" +
                "createdAt=$createdAt" + "\n" +
                "updatedAt=$updatedAt" + "\n" +
                "editedBy=$editedBy" + "\n" +
                "editId=$editId" + "\n" +
                "version=$version" + "\n" +
                "deletedAt=$deletedAt" + "\n" +
                "]"
    }

}
