/*
 * Stores a map server as a Realm object with its name, type, URL, coordinate-inversion flags and
 * zoom range, and implements the sync and sharing interfaces over its own remoteId and deletedAt
 * fields.
 */
package com.fenletix.logbook.feature.tiles.realm

import com.fenletix.android.persistence.ShareableEntity
import com.fenletix.android.persistence.SynchronizableEntity

import io.realm.kotlin.types.ObjectId
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

open class MapServer : RealmObject, SynchronizableEntity, ShareableEntity {
    /**
     * A new ObjectId is generated for each constructed instance, so objects get distinct keys
     * unless one is assigned before insertion.
     */
    @PrimaryKey var _id: ObjectId = ObjectId.create()
    @Index override var remoteId: String? = null
    @Index var name: String = ""
    var type: String = ""
    var url: String = ""
    @Index var dateTimeAdded: RealmInstant = RealmInstant.now()
    @Index var dateTimeUpdated: RealmInstant? = null
    var inverseLatitude: Boolean = false
    var inverseLongitude: Boolean = false
    var minZoom: Int = 0
    var maxZoom: Int = 17
    override var deletedAt: RealmInstant? = null

    /**
     * Ignored fields are not persisted by Realm; type_ reports the runtime class, so subclasses
     * report themselves.
     */
    @Ignore @Transient override var type_ : Class<out ShareableEntity> = this::class.java
    @Ignore @Transient override var deletedAtChanged: DeletedAtChangedCallback? = null
    /**
     * These lambdas read and write the stored remoteId, so changes made through the interface
     * alter the persisted value.
     */
    @Ignore @Transient override var getRemoteId_: () -> String? = { remoteId }
    @Ignore @Transient override var setRemoteId_: (String?) -> Unit = { remoteId = it }

}
