/*
 * Reads and writes ApiKey.id exactly as ApiKeyIdField does, under a separate object; its setter
 * assigns directly and runs no primary-key check of its own.
 */
package com.fenletix.logbook.feature.tiles.realm

@Suppress("UNCHECKED_CAST")
object ApiKeyIdPrimaryKeyField : kotlin.jvm.internal.MutablePropertyReference1Impl(
    com.fenletix.logbook.feature.tiles.realm.ApiKey::class.java,
    "id",
    "getId()Lio/realm/kotlin/types/RealmUUID;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as com.fenletix.logbook.feature.tiles.realm.ApiKey).id
    }
    /**
     * The non-null cast makes a null value fail before the assignment.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as com.fenletix.logbook.feature.tiles.realm.ApiKey).id = value as io.realm.kotlin.types.RealmUUID
    }
}
