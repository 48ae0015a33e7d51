/*
 * Mutable property reference for PurchaseHistory.orderId whose setter chooses its target from the
 * object's realm reference. Without a reference, the string goes straight into the Kotlin field.
 * With one, the property key is looked up by name and writes to the primary key are refused. The
 * value is then wrapped in a native transport, passed to realm_set_value and released with its
 * allocator.
 */
package com.fenletix.logbook.feature.billing.realm

import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.schema.ClassMetadata

import kotlin.Unit

@Suppress("ObjectPropertyName", "UNCHECKED_CAST", "ClassName")
internal object PurchaseHistoryOrderIdProperty : kotlin.jvm.internal.MutablePropertyReference1Impl(
	PurchaseHistory::class.java, "orderId", "getOrderId()Ljava/lang/String;", 0
) {
	@Suppress("HasPlatformType")
	override fun get(receiver: Any?): String? = (receiver as PurchaseHistory).orderId

	override fun set(receiver: Any?, value: Any?) {
		val obj = receiver as PurchaseHistory
		val newValue = value as String?
		val `$io_realm_kotlin_objectReference`: RealmObjectReference<PurchaseHistory>? =
			obj.`$io_realm_kotlin_objectReference`
		// No realm reference is attached, so only the Kotlin field changes.
		if (`$io_realm_kotlin_objectReference` == null) {
			obj.orderId = newValue
		} else {
			val propertyKey: PropertyKey = `$io_realm_kotlin_objectReference`.propertyInfoOrThrow("orderId").key
			val metadata: ClassMetadata = `$io_realm_kotlin_objectReference`.metadata
			val primaryKey: PropertyKey? = metadata.primaryKeyProperty?.key
			// Throws IllegalArgumentException, naming Class.property, when orderId is the schema's
			// primary key. A schema without a primary key skips this check.
			if (primaryKey != null && propertyKey == primaryKey) {
				val primaryKeyName = metadata[primaryKey]!!.name
				throw IllegalArgumentException(
					"Cannot update primary key property '${`$io_realm_kotlin_objectReference`.className}.$primaryKeyName'"
				)
			}
			kotlin.run<Unit> {
				val jvmMemTrackingAllocator = JvmMemTrackingAllocator()
				// Null needs a null transport because stringTransport takes a non-null String.
				val transport: RealmValue = if (newValue == null) {
					jvmMemTrackingAllocator.nullTransport()
				} else {
					jvmMemTrackingAllocator.stringTransport(newValue)
				}
				RealmInterop.realm_set_value(
					`$io_realm_kotlin_objectReference`.objectPointer,
					propertyKey,
					transport,
					false
				)
				Unit
				// Freed only after realm_set_value returns, so the transport stays valid for the
				// native call.
				jvmMemTrackingAllocator.free()
			}
		}
	}
}
