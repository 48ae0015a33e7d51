/*
 * Exposes the `createdAt` RealmInstant of a PurchaseHistory as a mutable property reference. It
 * reads and writes the Kotlin property directly, with no native lookups.
 */
package com.fenletix.logbook.feature.billing.realm

import io.realm.kotlin.types.RealmInstant
import kotlin.jvm.internal.MutablePropertyReference1Impl

public object `PurchaseHistory$Companion$io_realm_kotlin_fields$8` :
    MutablePropertyReference1Impl(
        PurchaseHistory::class.java, "createdAt", "getCreatedAt()Lio/realm/kotlin/types/RealmInstant;", 0
    ) {
    override fun get(receiver: Any?): RealmInstant? {
        return (receiver as PurchaseHistory).createdAt
    }

    /**
     * A null value fails the non-null cast, so `createdAt` cannot be cleared through this
     * reference.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PurchaseHistory).createdAt = value as RealmInstant
    }
}
