package com.fenletix.android.persistence

import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmUUID

/** A stored object with the time it was created and last updated. */
interface Entity {
    /**
     * markDeleted sets updatedAt to the deletion time.
     */
    var createdAt: RealmInstant
    var updatedAt: RealmInstant
}

/** An [Entity] found by its id, null until it is first stored. */
interface IdEntity : Entity {
    /**
     * createOrUpdate gives a null id a random one before storing.
     */
    var id: RealmUUID?
}

/** An [IdEntity] kept in step with the server: soft-deleted, and marked when last synchronized. */
interface SynchronizableEntity : IdEntity {
    /**
     * markDeleted sets deletedAt. The object stays stored.
     */
    var synchronizedAt: RealmInstant?
    var deletedAt: RealmInstant?
}

/** An [IdEntity] that can be handed to another device, which keeps the id of the original. */
interface ShareableEntity : IdEntity {
    var originId: RealmUUID
}
