package com.fenletix.logbook.feature.tiles.realm

import com.fenletix.android.persistence.ShareableEntity
import com.fenletix.android.persistence.SynchronizableEntity
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * A tile server: [url] is a template (see MapServerExtension), [_type] a [TileServerType] name,
 * [_mirrors] the mirror names joined by `,`, `;` or `|`.
 */
@Suppress("PropertyName")
public open class MapServer(
    @PrimaryKey override var id: RealmUUID? = null,
    /**
     * A fresh random UUID is generated for each new unmanaged instance, so two instances never
     * share an originId unless one is assigned explicitly.
     */
    @Index override var originId: RealmUUID = RealmUUID.random(),
    @Index var name: String = "",
    var url: String = "",
    var order: Int = 0,
    /**
     * Nullable, unlike attribution, which defaults to an empty string.
     */
    public var `_type`: String? = null,
    var zoomMin: Int = 0,
    var zoomMax: Int = 17,
    /** indicates if server is displayed */
    public var displayed: Boolean = false,
    var system: Boolean = false,
    /** indicates if server can be downloaded */
    public var downloadable: Boolean = false,
    /** download url */
    public var downloadUrl: String? = null,
    var _mirrors: String = "",
    /**
     * Defaults to an empty string rather than null, so an instance that has not been managed yet
     * holds a non-null value.
     */
    var retina: String = "",
    public var attribution: String = "",
    @Index override var synchronizedAt: RealmInstant? = null,
    /**
     * Defaults to the moment the object is constructed, not when it is stored.
     */
    final override var createdAt: RealmInstant = RealmInstant.now(),
    @Index override var updatedAt: RealmInstant = RealmInstant.now(),
    @Index override var deletedAt: RealmInstant? = null,
) : RealmObject, SynchronizableEntity, ShareableEntity {
    // Realm instantiates objects through a no-argument constructor
    constructor() : this(null)
}
