/*
 * Defines a record with a UUID origin identifier and a string field that can live either as a
 * plain Kotlin object or as a managed Realm database object, and that implements the app's
 * synchronizable and shareable entity interfaces. Both property accessors branch on the shared
 * object reference field. When it is null, they use the Kotlin backing field. When it is set,
 * reads go through RealmObjectHelper and writes go through RealmInterop. Each managed write
 * resolves the property key from the reference's metadata, rejects the primary key, packs the
 * value with a native transport allocator, sets it on the object pointer and then frees the
 * allocator.
 */
package com.fenletix.logbook.feature.tiles.realm

import com.fenletix.android.persistence.ShareableEntity
import com.fenletix.android.persistence.SynchronizableEntity
import io.realm.kotlin.internal.ObjectIdImpl
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectInternal
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.Timestamp
import io.realm.kotlin.types.ObjectId
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import org.mongodb.kbson.BsonDecimal128
import org.mongodb.kbson.BsonObjectId

// Unmanaged instances keep the value in the backing field; managed instances read and write it
// straight in the realm object and reject changes to the primary key property.
open class MapServer : RealmObject, SynchronizableEntity, ShareableEntity, RealmObjectInternal {
    /**
     * Each new instance starts with its own random UUID, so two unmanaged objects never share a
     * default originId unless one is assigned.
     */
    var originId: RealmUUID = RealmUUID.random()
        get() {
            // The reference is copied into a local once, so the null check and the read below both
            // use the same reference.
            val inner_io_realm_kotlin_objectReference = io_realm_kotlin_objectReference
            // The non-null assertion turns a null read from the managed object into a
            // NullPointerException instead of returning null from a non-null property.
            return if (inner_io_realm_kotlin_objectReference == null) field
            else RealmObjectHelper.getUUID(inner_io_realm_kotlin_objectReference, "originId")!!
        }
        set(value) {
            val inner_io_realm_kotlin_objectReference = io_realm_kotlin_objectReference
            if (inner_io_realm_kotlin_objectReference == null) {
                field = value
            } else {
                // getOrThrow fails when the class metadata has no originId property, so a schema
                // mismatch stops the write before any native call is made.
                val inner_io_realm_kotlin_transport =
                    inner_io_realm_kotlin_objectReference.metadata.getOrThrow("originId").key.key
                inner_io_realm_kotlin_objectReference.apply {
                    // The resolved key is compared with the class's primary key, so a write to
                    // whichever property is the primary key is refused here and not passed on to
                    // the database.
                    if (metadata.primaryKeyProperty?.key == PropertyKey(
                            inner_io_realm_kotlin_transport
                        )
                    ) {
                        // The message names the class and looks the property name up again by key;
                        // if that lookup finds nothing, the name part reads "null".
                        throw IllegalArgumentException(
                            "Cannot update primary key property '${className}.${
                                inner_io_realm_kotlin_objectReference.metadata[PropertyKey(
                                    inner_io_realm_kotlin_transport
                                )]?.name
                            }'"
                        )
                    }
                    // A fresh allocator backs the native buffers for this single write and is
                    // released after realm_set_value returns.
                    val allocator = JvmMemTrackingAllocator()
                    // Dispatch is on the runtime type of the assigned value. A RealmUUID matches
                    // none of the listed types, so originId assignments reach the else branch. For
                    // example, assigning RealmUUID.random() goes to uuidTransport with the UUID's
                    // bytes.
                    when (val rawValue: Any = value) {
                        is String -> {
                            allocator.stringTransport(rawValue).let {
                                RealmInterop.realm_set_value(
                                    objectPointer,
                                    PropertyKey(inner_io_realm_kotlin_transport),
                                    it,
                                    false
                                )
                            }
                        }

                        is ByteArray -> {
                            allocator.byteArrayTransport(rawValue).let {
                                RealmInterop.realm_set_value(
                                    objectPointer,
                                    PropertyKey(inner_io_realm_kotlin_transport),
                                    it,
                                    false
                                )
                            }
                        }

                        is Long -> {
                            allocator.longTransport(rawValue).let {
                                RealmInterop.realm_set_value(
                                    objectPointer,
                                    PropertyKey(inner_io_realm_kotlin_transport),
                                    it,
                                    false
                                )
                            }
                        }

                        is Boolean -> {
                            allocator.booleanTransport(rawValue).let {
                                RealmInterop.realm_set_value(
                                    objectPointer,
                                    PropertyKey(inner_io_realm_kotlin_transport),
                                    it,
                                    false
                                )
                            }
                        }

                        is Timestamp -> {
                            allocator.timestampTransport(rawValue).let {
                                RealmInterop.realm_set_value(
                                    objectPointer,
                                    PropertyKey(inner_io_realm_kotlin_transport),
                                    it,
                                    false
                                )
                            }
                        }

                        is Float -> {
                            allocator.floatTransport(rawValue).let {
                                RealmInterop.realm_set_value(
                                    objectPointer,
                                    PropertyKey(inner_io_realm_kotlin_transport),
                                    it,
                                    false
                                )
                            }
                        }

                        is Double -> {
                            allocator.doubleTransport(rawValue).let {
                                RealmInterop.realm_set_value(
                                    objectPointer,
                                    PropertyKey(inner_io_realm_kotlin_transport),
                                    it,
                                    false
                                )
                            }
                        }

                        is BsonDecimal128 -> {
                            allocator.decimal128Transport(rawValue).let {
                                RealmInterop.realm_set_value(
                                    objectPointer,
                                    PropertyKey(inner_io_realm_kotlin_transport),
                                    it,
                                    false
                                )
                            }
                        }

                        is BsonObjectId -> {
                            // A BSON ObjectId is passed as its raw byte form, which
                            // objectIdTransport expects.
                            allocator.objectIdTransport(rawValue.toByteArray()).let {
                                RealmInterop.realm_set_value(
                                    objectPointer,
                                    PropertyKey(inner_io_realm_kotlin_transport),
                                    it,
                                    false
                                )
                            }
                        }

                        is ObjectId -> {
                            // The cast to ObjectIdImpl reaches the wrapped BSON id to get its
                            // bytes; any other ObjectId implementation would fail this cast with a
                            // ClassCastException.
                            allocator.objectIdTransport((rawValue as ObjectIdImpl).inner.toByteArray()).let {
                                RealmInterop.realm_set_value(
                                    objectPointer,
                                    PropertyKey(inner_io_realm_kotlin_transport),
                                    it,
                                    false
                                )
                            }
                        }

                        else -> {
                            // This branch uses the declared RealmUUID value directly and sends its
                            // byte array through the UUID transport.
                            allocator.uuidTransport(value.bytes).let {
                                RealmInterop.realm_set_value(
                                    objectPointer,
                                    PropertyKey(inner_io_realm_kotlin_transport),
                                    it,
                                    false
                                )
                            }
                        }
                    }
                    // The native memory held by the transport is released only after the value has
                    // been handed to the realm object.
                    allocator.free()
                }
            }
        }
    /**
     * The retina property follows the same managed or unmanaged pattern as originId, but its
     * writes always use the string transport and have no type dispatch.
     */
    var retina: String = ""
        get() {
            val inner_io_realm_kotlin_objectReference = io_realm_kotlin_objectReference
            // An unmanaged object returns whatever was last assigned, or the initial value. A
            // managed object reads the current stored string, and a null result fails the non-null
            // assertion.
            return if (inner_io_realm_kotlin_objectReference == null) field
            else RealmObjectHelper.getString(inner_io_realm_kotlin_objectReference, "retina")!!
        }
        set(value) {
            val inner_io_realm_kotlin_objectReference = io_realm_kotlin_objectReference
            if (inner_io_realm_kotlin_objectReference == null) {
                field = value
            } else {
                // The property key comes from the class metadata by name, so the write fails early
                // if retina is not part of the managed schema.
                val inner_io_realm_kotlin_transport =
                    inner_io_realm_kotlin_objectReference.metadata.getOrThrow("retina").key.key
                inner_io_realm_kotlin_objectReference.apply {
                    if (metadata.primaryKeyProperty?.key == PropertyKey(
                            inner_io_realm_kotlin_transport
                        )
                    ) {
                        throw IllegalArgumentException(
                            "Cannot update primary key property '${className}.${
                                inner_io_realm_kotlin_objectReference.metadata[PropertyKey(
                                    inner_io_realm_kotlin_transport
                                )]?.name
                            }'"
                        )
                    }
                    // A string is converted into a native string transport tied to this allocator,
                    // so the allocator must stay alive until the set call has used it.
                    val allocator = JvmMemTrackingAllocator()
                    allocator.stringTransport(value).let {
                        RealmInterop.realm_set_value(
                            objectPointer,
                            PropertyKey(inner_io_realm_kotlin_transport),
                            it,
                            false
                        )
                    }
                    // The allocator is freed once per managed write, after the transport has been
                    // used.
                    allocator.free()
                }
            }
        }
    /**
     * Set when the object becomes managed; the getters and setters branch on it, so it must stay
     * null for detached copies.
     */
    override var io_realm_kotlin_objectReference: RealmObjectReference<MapServer>? = null
}
