/*
 * Exposes ApiKey.id as a mutable property reference, reading and writing the RealmUUID on
 * whichever ApiKey is passed as the receiver.
 */
package com.fenletix.logbook.feature.tiles.realm

@Suppress("UNCHECKED_CAST")
object ApiKeyIdField : kotlin.jvm.internal.MutablePropertyReference1Impl(
    com.fenletix.logbook.feature.tiles.realm.ApiKey::class.java,
    "id",
    "getId()Lio/realm/kotlin/types/RealmUUID;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as com.fenletix.logbook.feature.tiles.realm.ApiKey).id
    }
    /**
     * The non-null cast makes a null value fail here, before any assignment happens.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as com.fenletix.logbook.feature.tiles.realm.ApiKey).id = value as io.realm.kotlin.types.RealmUUID
    }
}
