package com.fenletix.android.persistence

import io.realm.kotlin.types.TypedRealmObject
import kotlin.reflect.KClass

/** A plugin whose classes are stored in the app's Realm. */
interface RealmPlugin {
    /**
     * Read once, when the Realm opens.
     */
    val schema: Set<KClass<out TypedRealmObject>>
}
