/*
 * Mutable property reference for PurchaseHistory.purchaseToken whose set either assigns the Kotlin
 * field or writes into the realm. The object's realm reference decides the path. For a referenced
 * object, the column key comes from propertyInfoOrThrow and the primary-key guard runs first. The
 * string, or null, then travels to realm_set_value in a transport owned by a short-lived
 * JvmMemTrackingAllocator.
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
internal object PurchaseHistoryPurchaseTokenProperty :
	kotlin.jvm.internal.MutablePropertyReference1Impl(
		PurchaseHistory::class.java,
		"purchaseToken",
		"getPurchaseToken()Ljava/lang/String;",
		0
	) {
	@Suppress("HasPlatformType")
	override fun get(receiver: Any?): String? = (receiver as PurchaseHistory).purchaseToken

	override fun set(receiver: Any?, value: Any?) {
		val obj = receiver as PurchaseHistory
		val newValue = value as String?
		val `$io_realm_kotlin_objectReference`: RealmObjectReference<PurchaseHistory>? =
			obj.`$io_realm_kotlin_objectReference`
		// Without a realm reference, the value lives only in the Kotlin field.
		if (`$io_realm_kotlin_objectReference` == null) {
			obj.purchaseToken = newValue
		} else {
			val propertyKey: PropertyKey =
				`$io_realm_kotlin_objectReference`.propertyInfoOrThrow("purchaseToken").key
			val metadata: ClassMetadata = `$io_realm_kotlin_objectReference`.metadata
			val primaryKey: PropertyKey? = metadata.primaryKeyProperty?.key
			// The write is rejected with IllegalArgumentException if this column is the primary
			// key. When metadata has no primary key, the comparison is skipped.
			if (primaryKey != null && propertyKey == primaryKey) {
				val primaryKeyName = metadata[primaryKey]!!.name
				throw IllegalArgumentException(
					"Cannot update primary key property '${`$io_realm_kotlin_objectReference`.className}.$primaryKeyName'"
				)
			}
			kotlin.run<Unit> {
				val jvmMemTrackingAllocator = JvmMemTrackingAllocator()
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
				// The allocator is freed once the native write has returned.
				jvmMemTrackingAllocator.free()
			}
		}
	}
}
