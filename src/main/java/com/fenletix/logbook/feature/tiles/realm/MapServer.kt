package com.fenletix.logbook.feature.tiles.realm

import com.fenletix.android.persistence.ShareableEntity
import com.fenletix.android.persistence.SynchronizableEntity
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectInternal
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject

@Suppress("ClassName")
public open class MapServer : RealmObject, SynchronizableEntity, ShareableEntity, RealmObjectInternal {
    /**
     * Nullable, unlike attribution, which defaults to an empty string.
     */
    @Suppress("PropertyName")
    public var `_type`: String? = null

    public var attribution: String = ""

    /**
     * Defaults to the moment the object is constructed, not when it is stored.
     */
    final override var createdAt: RealmInstant = RealmInstant.now()

    // Null while the object is unmanaged; the accessors then use the plain fields.
    final override var io_realm_kotlin_objectReference: RealmObjectReference<MapServer>? = null

    /**
     * Delegates to Realm's helper, so hash codes follow Realm's object identity rules rather than
     * field values; keep equals consistent with this when changing either.
     */
    final override fun hashCode(): Int = RealmObjectHelper.realmHashCode(this)

}
