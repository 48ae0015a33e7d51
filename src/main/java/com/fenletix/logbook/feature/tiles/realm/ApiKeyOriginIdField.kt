/*
 * Exposes ApiKey.originId as a mutable property reference whose setter handles unmanaged and
 * managed objects differently. Unmanaged objects get a plain property assignment. Managed objects
 * have the originId property key resolved, are refused with IllegalArgumentException if that key
 * is the primary key, and then have the UUID's bytes passed to the native object through a tracked
 * allocator that is freed afterwards.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.cptr
import io.realm.kotlin.internal.interop.realmc

@Suppress("UNCHECKED_CAST")
object ApiKeyOriginIdField : kotlin.jvm.internal.MutablePropertyReference1Impl(
    com.fenletix.logbook.feature.tiles.realm.ApiKey::class.java,
    "originId",
    "getOriginId()Lio/realm/kotlin/types/RealmUUID;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as com.fenletix.logbook.feature.tiles.realm.ApiKey).originId
    }
    override fun set(receiver: Any?, value: Any?) {
        // With no object reference the ApiKey lives outside any realm, so the value is assigned
        // directly and the function returns before touching native code.
        val obj = (receiver as com.fenletix.logbook.feature.tiles.realm.ApiKey).`io_realm_kotlin_objectReference`
            ?: run {
                run { receiver.originId = value as io.realm.kotlin.types.RealmUUID };
                return
            }
        val key = obj.propertyKeyOf(
            fieldName = "originId"
        )
        val classMetaData = obj.metadata
        // Primary key values can't be changed on managed objects
        classMetaData.primaryKeyProperty
            ?.let { primaryKeyProperty ->
                primaryKeyProperty.key
            }
            ?.takeIf { primaryKeyPropertyKey ->
                key == primaryKeyPropertyKey
            }
            ?.apply {
                // The message combines the object's class name with the metadata's name for the
                // clashing key.
                throw IllegalArgumentException(
                    "Cannot update primary key property '${obj.className}.${
                        classMetaData.propertyName(
                            propertyKey = this.key
                        )
                    }'"
                )
            }
        val allocator = JvmMemTrackingAllocator()
        // The RealmUUID is handed over as its raw bytes via uuidTransport, so a null value fails
        // the cast before any native call.
        realmc.realm_set_value(
            obj.objectPointer
                .cptr(), key.key,
            allocator
                .uuidTransport((value as io.realm.kotlin.types.RealmUUID).bytes).value,
            false
        )
        // Frees the allocator's buffers, reached only once realm_set_value has returned.
        allocator.free()
    }
}
