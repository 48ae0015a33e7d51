package com.fenletix.logbook.feature.anchor_alarm.realm

import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to [Anchor.coordinates] used by the Realm schema.
 */
class AnchorCoordinatesProperty : MutablePropertyReference1Impl(
    Anchor::class.java,
    "coordinates",
    "getCoordinates()Lio/realm/kotlin/types/RealmList;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as Anchor).coordinates

    /**
     * The element type is erased at runtime, so only the RealmList type is checked. A list holding
     * non-Double values passes here and fails only when elements are read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        // The managed setter skips the copy when both lists point to the same native list
        (receiver as Anchor).coordinates = value as RealmList<Double>
    }

    companion object {
        /**
         * JvmField makes INSTANCE a static field holding the one reference used for coordinates.
         */
        @JvmField
        val INSTANCE = AnchorCoordinatesProperty()
    }
}
