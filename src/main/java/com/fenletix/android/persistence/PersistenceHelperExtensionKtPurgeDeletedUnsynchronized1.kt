package com.fenletix.android.persistence

import io.realm.Realm
import kotlin.reflect.KClass

/** Deletes entities of the given classes which are marked as deleted but were never synchronized. */
class PersistenceHelperExtensionKtPurgeDeletedUnsynchronized1(
    val classes: Array<out KClass<out SynchronizableEntity>>
) : (Realm) -> Unit {

    /**
     * Must run inside a write transaction. Removes only rows that have deletedAt set and
     * synchronizedAt null; an empty class array deletes nothing.
     */
    override fun invoke(realm: Realm) {
        for (kClass in classes) {
            val where = realm.where(kClass.java)
            where.isNotNull("deletedAt")
            where.isNull("synchronizedAt")
            where.findAll().deleteAllFromRealm()
        }
    }
}
