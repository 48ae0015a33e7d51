/*
 * Exposes ApiKey.key as a mutable property reference for reading and writing that string on
 * whichever ApiKey is passed as the receiver.
 */
package com.fenletix.logbook.feature.tiles.realm

@Suppress("UNCHECKED_CAST")
object ApiKeyKeyField : kotlin.jvm.internal.MutablePropertyReference1Impl(
    com.fenletix.logbook.feature.tiles.realm.ApiKey::class.java,
    "key",
    "getKey()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as com.fenletix.logbook.feature.tiles.realm.ApiKey).key
    }
    /**
     * The non-null String cast rejects null values.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as com.fenletix.logbook.feature.tiles.realm.ApiKey).key = value as kotlin.String
    }
}
