package com.fenletix.logbook.feature.anchor_alarm.realm

import io.realm.kotlin.types.RealmUUID
import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to the primary key [Anchor.id] used by the Realm schema.
 */
class AnchorIdProperty : MutablePropertyReference1Impl(
    Anchor::class.java,
    "id",
    "getId()Lio/realm/kotlin/types/RealmUUID;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as Anchor).id

    /**
     * The id is the primary key, so the value must be a non-null RealmUUID. Null or another type
     * throws before assignment.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Anchor).id = value as RealmUUID
    }

    companion object {
        /**
         * JvmField makes INSTANCE a static field, so every caller shares this one reference to the
         * primary key property.
         */
        @JvmField
        val INSTANCE = AnchorIdProperty()
    }
}
