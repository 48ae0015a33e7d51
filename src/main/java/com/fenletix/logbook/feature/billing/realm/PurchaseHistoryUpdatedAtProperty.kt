/*
 * Exposes the `updatedAt` RealmInstant of a PurchaseHistory as a mutable property reference that
 * reads and writes the Kotlin property directly.
 */
package com.fenletix.logbook.feature.billing.realm

import io.realm.kotlin.types.RealmInstant
import kotlin.jvm.internal.MutablePropertyReference1Impl

public object `PurchaseHistory$Companion$io_realm_kotlin_fields$9` :
    MutablePropertyReference1Impl(
        PurchaseHistory::class.java, "updatedAt", "getUpdatedAt()Lio/realm/kotlin/types/RealmInstant;", 0
    ) {
    override fun get(receiver: Any?): RealmInstant? {
        return (receiver as PurchaseHistory).updatedAt
    }

    /**
     * The non-null cast makes a null value throw instead of clearing `updatedAt`.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PurchaseHistory).updatedAt = value as RealmInstant
    }
}
