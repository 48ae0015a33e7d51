/*
 * Stores one map overlay as a Realm object: a tile URL with its zoom range, opacity and hybrid
 * flag, plus the id, timestamps, uuid, deletion flag and owner id that the sync and sharing
 * interfaces declare.
 */
package com.fenletix.logbook.feature.tiles.realm

import com.fenletix.android.persistence.ShareableEntity
import com.fenletix.android.persistence.SynchronizableEntity
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import java.util.UUID

class MapOverlay : RealmObject, SynchronizableEntity, ShareableEntity {
    /**
     * Each new instance gets a fresh random UUID string as its key unless a constructor overrides
     * it.
     */
    @PrimaryKey
    override var id: String = UUID.randomUUID().toString()
    override var createdAt: RealmInstant = RealmInstant.now()

    /**
     * Defaults to the epoch (zero seconds, zero nanoseconds).
     */
    override var version: RealmInstant = RealmInstant.from(0, 0)
    override var uuid: String = ""
    override var isDeleted: Boolean = false
    override var userId: String = ""
    var name: String? = ""
    var url: String? = ""
    var minZoom: Int = 0
    var maxZoom: Int = 19
    var opacity: Float = 1f
    var isHybrid: Boolean = true

    /**
     * Realm needs a no-argument constructor to create objects it reads back.
     */
    constructor()

    /**
     * Sets every field except createdAt and version, which keep their defaults of the current time
     * and the epoch.
     */
    constructor(id: String, name: String?, url: String?, minZoom: Int, maxZoom: Int, opacity: Float, isHybrid: Boolean = true, uuid: String = "", userId: String = "", isDeleted: Boolean = false) {
        this.id = id
        this.name = name
        this.url = url
        this.minZoom = minZoom
        this.maxZoom = maxZoom
        this.opacity = opacity
        this.isHybrid = isHybrid
        this.uuid = uuid
        this.userId = userId
        this.isDeleted = isDeleted
    }

    /**
     * Gives a string like "MapOverlay {id: …, …, isHybrid: true}", with version left out.
     */
    override fun toString(): String = arrayOf(
        "id: $id",
        "createdAt: ${createdAt.format("yyyy-MM-dd'T'HH:mm:ss.SSSZ")}",
        "uuid: $uuid",
        "isDeleted: $isDeleted",
        "userId: $userId",
        "name: $name",
        "url: $url",
        "minZoom: $minZoom",
        "maxZoom: $maxZoom",
        "opacity: $opacity",
        "isHybrid: $isHybrid",
    )
        .joinToString(prefix = "${javaClass.simpleName} {", separator = ", ", postfix = "}")
}
