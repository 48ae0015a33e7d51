/*
 * Exposes the `id` RealmUUID of PurchaseHistory as a mutable property reference that reads and
 * writes the Kotlin property directly.
 */
package com.fenletix.logbook.feature.billing.realm

import io.realm.kotlin.types.RealmUUID
import kotlin.jvm.internal.MutablePropertyReference1Impl

public object `PurchaseHistory$Companion$io_realm_kotlin_primaryKey$1` : MutablePropertyReference1Impl(
    PurchaseHistory::class.java,
    "id",
    "getId()Lio/realm/kotlin/types/RealmUUID;",
    0
) {
    override fun get(receiver: Any?): RealmUUID? = (receiver as PurchaseHistory).id

    /**
     * Unlike the `consumed` setter, this does no primary-key check before assigning.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PurchaseHistory).id = value as RealmUUID
    }
}
