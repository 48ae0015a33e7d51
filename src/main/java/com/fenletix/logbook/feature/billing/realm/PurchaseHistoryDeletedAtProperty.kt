/*
 * Mutable property reference for PurchaseHistory.deletedAt that casts the receiver and reads or
 * writes the nullable RealmInstant through its accessor.
 */
package com.fenletix.logbook.feature.billing.realm

@Suppress("ObjectPropertyName", "ClassName")
internal object PurchaseHistoryDeletedAtProperty : kotlin.jvm.internal.MutablePropertyReference1Impl(
	PurchaseHistory::class.java, "deletedAt", "getDeletedAt()Lio/realm/kotlin/types/RealmInstant;", 0
) {
	@Suppress("HasPlatformType", "UNCHECKED_CAST")
	override fun get(receiver: Any?): io.realm.kotlin.types.RealmInstant? =
		(receiver as PurchaseHistory).deletedAt

	/**
	 * Null is stored as is, and a value of any other type throws ClassCastException.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as PurchaseHistory).deletedAt = value as io.realm.kotlin.types.RealmInstant?
	}
}
