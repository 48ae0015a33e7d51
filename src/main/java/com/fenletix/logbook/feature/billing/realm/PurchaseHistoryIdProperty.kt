/*
 * Mutable property reference for PurchaseHistory.id that casts the receiver and reads or writes
 * the RealmUUID through its accessor.
 */
package com.fenletix.logbook.feature.billing.realm

import io.realm.kotlin.types.RealmUUID

@Suppress("ObjectPropertyName", "ClassName")
internal object PurchaseHistoryIdProperty : kotlin.jvm.internal.MutablePropertyReference1Impl(
	PurchaseHistory::class.java, "id", "getId()Lio/realm/kotlin/types/RealmUUID;", 0
) {
	@Suppress("HasPlatformType", "UNCHECKED_CAST")
	override fun get(receiver: Any?): RealmUUID = (receiver as PurchaseHistory).id

	/**
	 * The cast is non-null, so a null value throws.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as PurchaseHistory).id = value as RealmUUID
	}
}
