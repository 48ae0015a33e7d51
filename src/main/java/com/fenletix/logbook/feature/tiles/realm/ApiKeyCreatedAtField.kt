/*
 * Exposes ApiKey.createdAt as a mutable property reference, so code holding it can read or write
 * that field on whichever ApiKey is passed as the receiver.
 */
package com.fenletix.logbook.feature.tiles.realm

@Suppress("UNCHECKED_CAST")
object ApiKeyCreatedAtField : kotlin.jvm.internal.MutablePropertyReference1Impl(
    com.fenletix.logbook.feature.tiles.realm.ApiKey::class.java,
    "createdAt",
    "getCreatedAt()Lio/realm/kotlin/types/RealmInstant;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as com.fenletix.logbook.feature.tiles.realm.ApiKey).createdAt
    }
    /**
     * The value is cast to a non-null RealmInstant, so passing null fails the cast instead of
     * clearing the field.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as com.fenletix.logbook.feature.tiles.realm.ApiKey).createdAt = value as io.realm.kotlin.types.RealmInstant
    }
}
