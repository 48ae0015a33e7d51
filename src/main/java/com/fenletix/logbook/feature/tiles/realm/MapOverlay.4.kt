/*
 * Holds a map overlay's displayed flag and an optional east value, either in plain Kotlin fields
 * or in the native Realm object that io_realm_kotlin_objectReference points to. Each getter reads
 * through RealmObjectHelper once a reference is set. Each setter runs the same steps against the
 * native object: look up the property key, reject a primary-key write, build a transport value
 * with a fresh allocator, write it with RealmInterop.realm_set_value, then free the allocator.
 */
package com.fenletix.logbook.feature.tiles.realm

import com.fenletix.android.persistence.ShareableEntity
import com.fenletix.android.persistence.SynchronizableEntity
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectInternal
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.interop.Timestamp
import io.realm.kotlin.types.RealmObject

// The getters and setters use the attached Realm object when there is one, otherwise the backing field.
open class MapOverlay : SynchronizableEntity, RealmObject, ShareableEntity, RealmObjectInternal {
    /**
     * Null means the object is unattached and the backing fields hold the values; once set, every
     * read and write goes to the native object instead.
     */
    override var io_realm_kotlin_objectReference: RealmObjectReference<MapOverlay>? = null

    var displayed: Boolean = false
        get() {
            val objectReference = io_realm_kotlin_objectReference
            // The !! turns a null read into a NullPointerException, because this property is a
            // non-null Boolean.
            return if (objectReference == null) field else RealmObjectHelper.getBoolean(objectReference, "displayed")!!
        }
        set(value) {
            // Widened to Any? so the shared type checks below can be applied to it.
            val b = value as Any?
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                // Looks up the property's column key by name in the object's class metadata.
                val key = objectReference.metadata.getOrThrow("displayed").key
                val metadata = objectReference.metadata
                val primaryKeyProperty = metadata.primaryKeyProperty
                val primaryKey = primaryKeyProperty?.key
                // For example, if "displayed" were the primary key, the write would fail with
                // "Cannot update primary key property 'MapOverlay.displayed'".
                if (primaryKey != null && key == primaryKey) {
                    throw IllegalArgumentException(
                        "Cannot update primary key property '" + objectReference.className + '.' +
                            metadata[primaryKey]!!.name + '\''
                    )
                }
                // A new allocator is made on each call and holds the native memory behind the
                // transport until free() runs.
                val allocator = JvmMemTrackingAllocator()
                val transport: RealmValue
                if (b is String) {
                    transport = allocator.stringTransport(b)
                } else if (b is ByteArray) {
                    transport = allocator.byteArrayTransport(b)
                } else if (b is Long) {
                    transport = allocator.longTransport(b)
                } else {
                    // A Boolean value is sent as a boolean transport.
                    transport = allocator.booleanTransport(value)
                }
                RealmInterop.realm_set_value(
                    objectReference.objectPointer,
                    key,
                    transport,
                    false
                )
                // Runs only after realm_set_value has taken the transport, since freeing first
                // would release memory the write still reads.
                allocator.free()
            }
        }
    /**
     * Nullable, so clearing it stores null instead of a number.
     */
    var east: Double? = null
        get() {
            val objectReference = io_realm_kotlin_objectReference
            // No !! here: a null read is returned as is, matching the nullable type.
            return if (objectReference == null) field else RealmObjectHelper.getDouble(objectReference, "east")
        }
        set(value) {
            val b = value as Any?
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                val key = objectReference.metadata.getOrThrow("east").key
                val metadata = objectReference.metadata
                val primaryKeyProperty = metadata.primaryKeyProperty
                val primaryKey = primaryKeyProperty?.key
                if (primaryKey != null && key == primaryKey) {
                    throw IllegalArgumentException(
                        "Cannot update primary key property '" + objectReference.className + '.' +
                            metadata[primaryKey]!!.name + '\''
                    )
                }
                val allocator = JvmMemTrackingAllocator()
                val transport: RealmValue
                // Null is checked first, so clearing east writes a null transport.
                if (value == null) {
                    transport = allocator.nullTransport()
                } else if (b is String) {
                    transport = allocator.stringTransport(b)
                } else if (b is ByteArray) {
                    transport = allocator.byteArrayTransport(b)
                } else if (b is Long) {
                    transport = allocator.longTransport(b)
                } else if (b is Boolean) {
                    transport = allocator.booleanTransport(b)
                } else if (b is Timestamp) {
                    transport = allocator.timestampTransport(b)
                } else if (b is Float) {
                    transport = allocator.floatTransport(b)
                } else {
                    // A non-null Double is sent as a double transport.
                    transport = allocator.doubleTransport(value)
                }
                RealmInterop.realm_set_value(
                    objectReference.objectPointer,
                    key,
                    transport,
                    false
                )
                allocator.free()
            }
        }
}
