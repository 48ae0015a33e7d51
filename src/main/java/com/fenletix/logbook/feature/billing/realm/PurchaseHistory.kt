/*
 * Stores one purchase as a Realm object, together with the timestamp fields that its
 * SynchronizableEntity interface requires.
 */
package com.fenletix.logbook.feature.billing.realm

import com.fenletix.android.persistence.SynchronizableEntity
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

class PurchaseHistory : RealmObject, SynchronizableEntity {

    @PrimaryKey
    override var id: RealmUUID? = null

    var sku: String? = null
    var orderId: String? = null
    var time: Long = 0
    var purchaseToken: String? = null
    var consumed: Boolean = false
    /**
     * This field is indexed, like updatedAt and deletedAt below, so Realm queries that filter on
     * these timestamps need not scan every object.
     */
    @Index
    override var synchronizedAt: RealmInstant? = null
    /**
     * Both timestamps are set from the clock when the object is constructed, so an object built
     * now and stored later keeps its construction time unless it is reassigned.
     */
    override var createdAt: RealmInstant = RealmInstant.now()
    @Index
    override var updatedAt: RealmInstant = RealmInstant.now()
    @Index
    override var deletedAt: RealmInstant? = null

    override fun toString(): String = "PurchaseHistory(id=$id, sku=$sku, orderId=$orderId, time=$time" +
            ", purchaseToken=$purchaseToken, synchronizedAt=$synchronizedAt, createdAt=$createdAt" +
            ", updatedAt=$updatedAt, deletedAt=$deletedAt)"
}
