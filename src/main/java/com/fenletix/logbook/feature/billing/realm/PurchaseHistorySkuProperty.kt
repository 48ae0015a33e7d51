/*
 * Mutable property reference for PurchaseHistory.sku whose getter reads the field and whose setter
 * routes on the realm reference. An object without a reference gets a plain field assignment.
 * Otherwise the sku column key is resolved, and a primary-key match raises an error. Then a null
 * or string transport is built, written with realm_set_value and freed.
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
internal object PurchaseHistorySkuProperty : kotlin.jvm.internal.MutablePropertyReference1Impl(
	PurchaseHistory::class.java, "sku", "getSku()Ljava/lang/String;", 0
) {
	@Suppress("HasPlatformType")
	override fun get(receiver: Any?): String? = (receiver as PurchaseHistory).sku

	override fun set(receiver: Any?, value: Any?) {
		val obj = receiver as PurchaseHistory
		val newValue = value as String?
		val `$io_realm_kotlin_objectReference`: RealmObjectReference<PurchaseHistory>? =
			obj.`$io_realm_kotlin_objectReference`
		// A missing reference means the write goes to the Kotlin field and never reaches native
		// code.
		if (`$io_realm_kotlin_objectReference` == null) {
			obj.sku = newValue
		} else {
			val propertyKey: PropertyKey = `$io_realm_kotlin_objectReference`.propertyInfoOrThrow("sku").key
			val metadata: ClassMetadata = `$io_realm_kotlin_objectReference`.metadata
			val primaryKey: PropertyKey? = metadata.primaryKeyProperty?.key
			// Guards against changing a primary key: if sku is the key column,
			// IllegalArgumentException reports 'Class.sku'.
			if (primaryKey != null && propertyKey == primaryKey) {
				val primaryKeyName = metadata[primaryKey]!!.name
				throw IllegalArgumentException(
					"Cannot update primary key property '${`$io_realm_kotlin_objectReference`.className}.$primaryKeyName'"
				)
			}
			kotlin.run<Unit> {
				val jvmMemTrackingAllocator = JvmMemTrackingAllocator()
				// Null and non-null values need different transports, since stringTransport only
				// accepts a String.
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
				// Freed after realm_set_value so the transport memory outlives the native call.
				jvmMemTrackingAllocator.free()
			}
		}
	}
}
