package com.fenletix.android.persistence

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import java.util.Date
import java.util.UUID

/**
 * Stores [entity], replacing the stored object with the same primary key, and returns the stored
 * object; an [IdEntity] without an id gets a new one first.
 */
fun <T : RealmObject> MutableRealm.createOrUpdate(entity: T): T {
    // The id is set on [entity] itself, so the caller's object carries it too.
    if (entity is IdEntity && entity.id == null) entity.id = RealmUUID.random()
    return copyToRealm(entity, UpdatePolicy.ALL).also { stored ->
        if (stored is SynchronizableEntity) PersistenceHelper.changeListeners.forEach {
            // One map per stored object: "changes" to true, and its class name to its id.
            it(mapOf("changes" to true, stored::class.simpleName.toString() to stored.id.toString()))
        }
    }
}

/**
 * Each entity is stored and announced on its own, in the collection's order.
 */
fun <T : RealmObject> MutableRealm.createOrUpdate(entities: Collection<T>): List<T> = entities.map { createOrUpdate(it) }

/** Marks [entity] deleted now and stores it, so synchronization pushes the deletion. */
fun <T> MutableRealm.markDeleted(entity: T): T where T : RealmObject, T : SynchronizableEntity {
    entity.deletedAt = RealmInstant.now()
    // updatedAt equals deletedAt, so the deletion counts as the last update.
    entity.updatedAt = entity.deletedAt!!
    return createOrUpdate(entity)
}

/**
 * Both directions go through the text form of the UUID.
 */
fun RealmUUID.toUUID(): UUID = UUID.fromString(toString())

fun UUID.toRealmUUID(): RealmUUID = RealmUUID.from(toString())

/** Milliseconds since the epoch, as [Date.getTime]. */
val RealmInstant.time: Long get() = epochSeconds * 1000 + nanosecondsOfSecond / 1_000_000

/**
 * Precision is in milliseconds. Example: 1 s and 1_500_000 ns give 1001 ms.
 */
fun RealmInstant.toDate(): Date = Date(time)

/** Seconds and nanoseconds share the sign of [Date.getTime], as [RealmInstant.from] wants. */
fun Date.toRealmInstant(): RealmInstant = RealmInstant.from(time / 1000, (time % 1000).toInt() * 1_000_000)
