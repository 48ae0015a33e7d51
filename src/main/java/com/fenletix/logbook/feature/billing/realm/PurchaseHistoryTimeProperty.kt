/*
 * Mutable property reference for PurchaseHistory.time whose setter normalizes the value to a Long
 * before storing it. Objects without a realm reference get a direct field assignment. Objects with
 * one have the time column key resolved and the primary-key guard applied. The Long is then
 * written through realm_set_value using an allocator that is freed at the end.
 */
package com.fenletix.logbook.feature.billing.realm

import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.schema.ClassMetadata

import kotlin.Unit

@Suppress("ObjectPropertyName", "ClassName")
internal object PurchaseHistoryTimeProperty : kotlin.jvm.internal.MutablePropertyReference1Impl(
	PurchaseHistory::class.java, "time", "getTime()J", 0
) {
	@Suppress("HasPlatformType", "UNCHECKED_CAST")
	override fun get(receiver: Any?): Long = (receiver as PurchaseHistory).time

	override fun set(receiver: Any?, value: Any?) {
		val obj = receiver as PurchaseHistory
		// Any Number is accepted and narrowed with toLong: an Int 1700 becomes 1700L, and a Double
		// 12.9 becomes 12. A null value fails the cast.
		val newValue = (value as Number).toLong()
		val `$io_realm_kotlin_objectReference`: RealmObjectReference<PurchaseHistory>? =
			obj.`$io_realm_kotlin_objectReference`
		// With no realm reference, the narrowed Long is assigned to the Kotlin field.
		if (`$io_realm_kotlin_objectReference` == null) {
			obj.time = newValue
		} else {
			val propertyKey: PropertyKey = `$io_realm_kotlin_objectReference`.propertyInfoOrThrow("time").key
			val metadata: ClassMetadata = `$io_realm_kotlin_objectReference`.metadata
			val primaryKey: PropertyKey? = metadata.primaryKeyProperty?.key
			// Refuses the write with IllegalArgumentException when time is the primary key column.
			if (primaryKey != null && propertyKey == primaryKey) {
				val primaryKeyName = metadata[primaryKey]!!.name
				throw IllegalArgumentException(
					"Cannot update primary key property '${`$io_realm_kotlin_objectReference`.className}.$primaryKeyName'"
				)
			}
			kotlin.run<Unit> {
				val jvmMemTrackingAllocator = JvmMemTrackingAllocator()
				// The value is checked against every supported transport type
				when (val boxedValue: Any = newValue) {
					is String -> {
						val transport: RealmValue = jvmMemTrackingAllocator.stringTransport(boxedValue)
						RealmInterop.realm_set_value(
							`$io_realm_kotlin_objectReference`.objectPointer,
							propertyKey,
							transport,
							false
						)
					}

					is ByteArray -> {
						val transport: RealmValue =
							jvmMemTrackingAllocator.byteArrayTransport(boxedValue)
						RealmInterop.realm_set_value(
							`$io_realm_kotlin_objectReference`.objectPointer,
							propertyKey,
							transport,
							false
						)
					}

					else -> {
						// A Long is neither a String nor a ByteArray, so it is written here as an
						// integer transport.
						val transport: RealmValue = jvmMemTrackingAllocator.longTransport(newValue)
						RealmInterop.realm_set_value(
							`$io_realm_kotlin_objectReference`.objectPointer,
							propertyKey,
							transport,
							false
						)
					}
				}
				Unit
				// Released after the when block, so whichever transport was built stays valid
				// during realm_set_value.
				jvmMemTrackingAllocator.free()
			}
		}
	}
}
