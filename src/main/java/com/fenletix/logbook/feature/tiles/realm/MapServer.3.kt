package com.fenletix.logbook.feature.tiles.realm

import com.fenletix.android.persistence.ShareableEntity
import com.fenletix.android.persistence.SynchronizableEntity
import io.realm.kotlin.types.RealmObject

// Persisted Realm model; the Realm compiler plugin generates the managed accessors, which write
// through to the native object once the instance is managed and use the backing field otherwise.
public open class MapServer() : RealmObject, SynchronizableEntity, ShareableEntity {
    /** indicates if server is displayed */
    public var displayed: Boolean = false

    /** download url */
    public var downloadUrl: String? = null

    /** indicates if server can be downloaded */
    public var downloadable: Boolean = false
}
