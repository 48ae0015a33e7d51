package com.fenletix.android.persistence

import io.realm.Realm
import io.realm.RealmObject

/** Returns an unmanaged copy of [entity] if it is managed by the realm, otherwise the entity itself. */
class PersistenceHelperExtensionKtDetach1(val entity: Entity) : (Realm) -> Entity {

    /**
     * Lets a detached entity outlive the closing of its realm; unmanaged entities are returned
     * unchanged.
     */
    override fun invoke(realm: Realm): Entity {
        val entity = this.entity
        return if (RealmObject.isManaged(entity)) realm.copyFromRealm(entity) else entity
    }
}
