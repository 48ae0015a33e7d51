/*
 * Gives reflective read and write access to the `consumed` flag of a PurchaseHistory as a Kotlin
 * mutable property reference. When the object has a Realm object reference, both directions go
 * through the native Realm value calls; otherwise they use the plain Kotlin field. `get` resolves
 * the column key, has the native layer fill a value transport and unwraps it as a boolean. `set`
 * refuses to write if that column is the primary key, builds a transport with a tracking
 * allocator, hands it to the native setter and frees the allocator afterwards.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.logbook.feature.billing.realm

import com.fenletix.android.persistence.`ConfigItem$$ExternalSyntheticOutline0`
import com.fenletix.android.persistence.`ConfigItem$$ExternalSyntheticOutline1`
import com.fenletix.android.persistence.`ConfigItem$Companion$io_realm_kotlin_fields$2$$ExternalSyntheticOutline0`
import com.fenletix.android.persistence.`ConfigItem$Companion$io_realm_kotlin_fields$2$$ExternalSyntheticOutline1`
import com.fenletix.logbook.feature.anchor_alarm.realm.`Anchor$$ExternalSyntheticOutline1`
import com.fenletix.logbook.feature.anchor_alarm.realm.`Anchor$$ExternalSyntheticOutline2`
import io.realm.kotlin.internal.interop.JvmMemAllocator
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.LongPointerWrapper
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.realm_value_t
import io.realm.kotlin.internal.interop.realmcJNI
import kotlinx.coroutines.channels.`BufferOverflow$EnumUnboxingLocalUtility`
import kotlin.jvm.internal.MutablePropertyReference1Impl

public object `PurchaseHistory$Companion$io_realm_kotlin_fields$6` : MutablePropertyReference1Impl(PurchaseHistory::class.java, "consumed", "getConsumed()Z", 0) {
    override fun get(receiver: Any?): Boolean? {
        val history = receiver as PurchaseHistory
        // An instance with no object reference is unmanaged, so the value lives only in the Kotlin
        // field.
        val objRef = history.io_realm_kotlin_objectReference ?: return history.consumed
        val allocator = JvmMemAllocator
        val key = `ConfigItem$$ExternalSyntheticOutline0`.m(objRef, "consumed", allocator, "\$this\$realm_get_value")
        val transport = allocator.allocRealmValueT()
        realmcJNI.realm_get_value(
            (objRef.objectPointer as LongPointerWrapper).ptr,
            key,
            realm_value_t.getCPtr(transport),
            transport
        )
        // Type 0 is the native null type
        val value = if (realmcJNI.realm_value_t_type_get(transport.swigCPtr, transport) == 0) null else transport
        // A stored null leaves `value` null, and the `!!` then throws a NullPointerException
        // rather than returning null.
        return value?.let { realmcJNI.realm_value_t__boolean_get(it.swigCPtr, it) }!!
    }

    override fun set(receiver: Any?, value: Any?) {
        val history = receiver as PurchaseHistory
        // A null argument fails this cast, so only true or false can be written.
        val booleanValue = value as Boolean
        val objRef = history.io_realm_kotlin_objectReference
        if (objRef == null) {
            history.consumed = booleanValue
            return
        }
        val key = `ConfigItem$Companion$io_realm_kotlin_fields$2$$ExternalSyntheticOutline0`.m(objRef, "consumed")
        val metadata = objRef.metadata
        val primaryKey = metadata.primaryKeyProperty?.key
        // The column keys are wrapped in PropertyKey so they compare equal to the metadata's
        // primary key. A match throws before any native write happens.
        if (primaryKey != null && primaryKey == PropertyKey(key)) {
            val name = `ConfigItem$Companion$io_realm_kotlin_fields$2$$ExternalSyntheticOutline1`.m(metadata, primaryKey.key)
            throw IllegalArgumentException(
                "Cannot update primary key property '${objRef.className}" +
                    ".${name}'"
            )
        }
        // Native memory for the transport comes from this allocator and stays reserved until
        // `free` is called below.
        val allocator = JvmMemTrackingAllocator()
        // The value is always a Boolean; the other branches come from the generic value conversion
        val boxed: Any = booleanValue
        val transport = when (boxed) {
            is String -> `ConfigItem$$ExternalSyntheticOutline1`.m(allocator, boxed, objRef, "obj", "transport")
            is ByteArray -> `Anchor$$ExternalSyntheticOutline2`.m(allocator, boxed, objRef, "obj", "transport")
            is Long -> `Anchor$$ExternalSyntheticOutline1`.m(allocator, boxed, objRef, "obj", "transport")
            else -> `BufferOverflow$EnumUnboxingLocalUtility`.m(allocator, booleanValue, objRef, "obj", "transport")
        }
        realmcJNI.realm_set_value(
            (objRef.objectPointer as LongPointerWrapper).ptr,
            key,
            realm_value_t.getCPtr(transport),
            transport,
            false
        )
        // This runs after `realm_set_value` has read the transport, because the transport was
        // built with this allocator.
        allocator.free()
    }
}
