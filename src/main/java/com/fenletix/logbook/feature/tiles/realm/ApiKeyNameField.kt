/*
 * Exposes ApiKey.name as a mutable property reference whose setter branches on whether the object
 * is managed. An unmanaged ApiKey just gets its Kotlin property assigned. A managed one has its
 * property key looked up, is refused if that key is the class primary key, and then has the string
 * written into the native object through a tracked allocator that is freed afterwards.
 */
package com.fenletix.logbook.feature.tiles.realm

import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.cptr
import io.realm.kotlin.internal.interop.realmc

@Suppress("UNCHECKED_CAST")
object ApiKeyNameField : kotlin.jvm.internal.MutablePropertyReference1Impl(
    com.fenletix.logbook.feature.tiles.realm.ApiKey::class.java,
    "name",
    "getName()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as com.fenletix.logbook.feature.tiles.realm.ApiKey).name
    }
    override fun set(receiver: Any?, value: Any?) {
        // A null object reference means the ApiKey is not backed by a realm, so plain assignment
        // suffices and the native path below is skipped.
        val obj = (receiver as com.fenletix.logbook.feature.tiles.realm.ApiKey).`io_realm_kotlin_objectReference`
            ?: run {
                run { receiver.name = value as kotlin.String };
                return
            }
        val key = obj.propertyKeyOf(
            fieldName = "name"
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
                // The message names the class and property, built from the object's class name and
                // the metadata's name for the key.
                throw IllegalArgumentException(
                    "Cannot update primary key property '${obj.className}.${
                        classMetaData.propertyName(
                            propertyKey = this.key
                        )
                    }'"
                )
            }
        val allocator = JvmMemTrackingAllocator()
        // Writes the string directly through the native object pointer and property key, bypassing
        // the Kotlin setter.
        realmc.realm_set_value(
            obj.objectPointer
                .cptr(), key.key,
            allocator
                .stringTransport(
                    value as String
                ).value,
            false
        )
        // Releases the memory the string transport used; this line is reached only after
        // realm_set_value returns.
        allocator.free()
    }
}
