/*
 * MapServer is a Realm object whose only declared property, synchronizedAt, lives either in a
 * plain backing field or in the database, depending on whether io_realm_kotlin_objectReference is
 * set. Reads return the field while the reference is null, and otherwise fetch the instant through
 * RealmObjectHelper. Writes to a managed object first refuse to touch the primary key. They then
 * turn the value into a RealmValue transport held by a tracking allocator, pass it to
 * RealmInterop.realm_set_value, and free the allocator afterwards.
 */
package com.fenletix.logbook.feature.tiles.realm

import com.fenletix.android.persistence.ShareableEntity
import com.fenletix.android.persistence.SynchronizableEntity

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectInternal
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.JvmMemAllocator
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.interop.Timestamp
import io.realm.kotlin.internal.realmAnyConverter
import io.realm.kotlin.types.ObjectId
import io.realm.kotlin.types.RealmAny
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject

import org.mongodb.kbson.BsonDecimal128
import org.mongodb.kbson.BsonObjectId

// The setter of synchronizedAt stores the value into the underlying Realm object according to the value's type.
public open class MapServer : RealmObject, SynchronizableEntity, ShareableEntity, RealmObjectInternal {
    /**
     * Null means the object is unmanaged, so both accessors below use the backing field; once a
     * reference is set, the same accessors go to the database instead.
     */
    public override var `io_realm_kotlin_objectReference`: RealmObjectReference<MapServer>? = null

    /**
     * While the object is managed, the backing field is neither read nor updated, so a value
     * stored before the reference was set is not seen again through this getter.
     */
    public final override var synchronizedAt: RealmInstant? = null
        get() {
    // The reference is read once into a local, so the null check and the later use refer to the
    // same reference even if the property is reassigned meanwhile.
    val realmReference = this.`io_realm_kotlin_objectReference`
    return if (realmReference == null) {
        // Un-managed
        field
    } else {
        // Managed
                RealmObjectHelper.getInstant(realmReference, "synchronizedAt")
            }
        }
        set(value) {
    val realmReference = this.`io_realm_kotlin_objectReference`
    if (realmReference == null) {
        // Un-managed
        field = value
    } else {
        // Managed
                val key = realmReference.propertyInfoOrThrow("synchronizedAt").key
                // The key stays null when the class has no primary key, and then the guard below
                // never throws.
                val primaryKey = if (realmReference.metadata.primaryKeyProperty == null) { null } else {
                    realmReference.metadata.primaryKeyProperty!!.key
                }

                // The empty branch is the normal path. Only when synchronizedAt's own key equals
                // the primary key's key does the setter throw, before any value is converted.
                if (primaryKey == null || key != primaryKey) {
                } else {
                    // The name is looked up again from metadata only to build the error message.
                    val propertyName = realmReference.metadata[primaryKey]!!.name
                    throw IllegalArgumentException("Cannot update primary key property '${realmReference.className}.${propertyName}'")
                }

                // Checked against every transport type, not only the declared property type
                val newValue: Any? = value
                // Native memory for string, byte-array and other transports is taken from this
                // allocator, so the allocator must stay alive until realm_set_value has returned.
                val allocator = JvmMemTrackingAllocator()
                val transport: RealmValue
                // A null value is written as a null transport, which clears the stored instant.
                if (newValue == null) {
                    transport = allocator.nullTransport()
                } else if (
                    newValue is String
                ) {
                    transport = allocator.stringTransport(newValue)
                } else if (
                    newValue is ByteArray
                ) {
                    transport = allocator.byteArrayTransport(newValue)
                } else if (
                    newValue is Long
                ) {
                    transport = allocator.longTransport(newValue)
                } else if (
                    newValue is Boolean
                ) {
                    transport = allocator.booleanTransport(newValue)
                } else if (
                    newValue is Timestamp
                ) {
                    transport = allocator.timestampTransport(newValue)
                } else if (
                    newValue is Float
                ) {
                    transport = allocator.floatTransport(newValue)
                } else if (
                    newValue is Double
                ) {
                    transport = allocator.doubleTransport(newValue)
                } else if (
                    newValue is BsonDecimal128
                ) {
                    transport = allocator.decimal128Transport(newValue)
                } else if (
                    newValue is BsonObjectId
                ) {
                    // Object-id and UUID transports are built from raw bytes through the static
                    // JvmMemAllocator, not the tracking instance.
                    transport = JvmMemAllocator.objectIdTransport(newValue.toByteArray())
                } else if (
                    newValue is ObjectId
                ) {
                    // The public ObjectId is unwrapped to its inner BSON object id, whose bytes
                    // are then sent.
                    transport = JvmMemAllocator.objectIdTransport((newValue as io.realm.kotlin.internal.ObjectIdImpl).`inner`.toByteArray())
                } else if (
                    newValue is io.realm.kotlin.types.RealmUUID
                ) {
                    transport = JvmMemAllocator.uuidTransport(newValue.bytes)
                } else if (
                    newValue is io.realm.kotlin.internal.interop.RealmObjectInterop
                ) {
                    transport = allocator.realmObjectTransport(newValue)
                } else if (
                    newValue is io.realm.kotlin.types.MutableRealmInt
                ) {
                    // A MutableRealmInt is stored as its current Long value.
                    transport = allocator.longTransport(newValue.get())
                } else if (
                    newValue is io.realm.kotlin.types.RealmAny
                ) {
                    // For an OBJECT-typed RealmAny, the converter depends on the wrapped class.
                    // DynamicRealmObject gets one extra true flag, DynamicMutableRealmObject gets
                    // two, and every other type uses the default converter.
                    val realmObjectType = if (newValue.type === RealmAny.Type.OBJECT) {
                                when (((newValue as io.realm.kotlin.internal.RealmAnyImpl<*>)).`clazz`) {
                            ((io.realm.kotlin.dynamic.DynamicRealmObject::class)) ->
                                        realmAnyConverter(realmReference.mediator, realmReference.owner, true)
                            ((io.realm.kotlin.dynamic.DynamicMutableRealmObject::class)) ->
                                        realmAnyConverter(realmReference.mediator, realmReference.owner, true, true)
                            else -> realmAnyConverter(realmReference.mediator, realmReference.owner)
                        }
                            } else {
                                realmAnyConverter(realmReference.mediator, realmReference.owner)
                            }
                    // The chosen converter is the receiver here, so publicToRealmValue converts
                    // newValue using that converter's settings.
                    transport = with(realmObjectType) { allocator.publicToRealmValue(newValue) }
                } else {
                    // A value that matches none of the branches ends here, before realm_set_value,
                    // so nothing is written to the database.
                    throw IllegalArgumentException("Unsupported value for transport: $newValue")
                }
                // The final false argument is passed unchanged to the interop call.
                RealmInterop.realm_set_value(realmReference.objectPointer, key, transport, false)
                // Freeing happens only after the native write, because the transport may point
                // into memory owned by this allocator.
                allocator.free()
            }
        }
}
