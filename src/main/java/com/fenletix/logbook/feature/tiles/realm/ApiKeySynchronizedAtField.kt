/*
 * Exposes ApiKey.synchronizedAt as a mutable property reference for reading and writing that
 * nullable timestamp on whichever ApiKey is passed as the receiver.
 */
package com.fenletix.logbook.feature.tiles.realm

@Suppress("UNCHECKED_CAST")
object ApiKeySynchronizedAtField : kotlin.jvm.internal.MutablePropertyReference1Impl(
    com.fenletix.logbook.feature.tiles.realm.ApiKey::class.java,
    "synchronizedAt",
    "getSynchronizedAt()Lio/realm/kotlin/types/RealmInstant;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as com.fenletix.logbook.feature.tiles.realm.ApiKey).synchronizedAt
    }
    /**
     * The nullable cast lets null through, so setting null clears synchronizedAt.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as com.fenletix.logbook.feature.tiles.realm.ApiKey).synchronizedAt = value as io.realm.kotlin.types.RealmInstant?
    }
}
