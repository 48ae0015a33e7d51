/*
 * Reads and writes the nullable Double Anchor.longitude through an untyped property reference.
 */
package com.fenletix.logbook.feature.anchor_alarm.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to [Anchor.longitude] used by the Realm schema.
 */
class AnchorLongitudeProperty : MutablePropertyReference1Impl(
    Anchor::class.java,
    "longitude",
    "getLongitude()Ljava/lang/Double;",
    0
) {
    /**
     * Any receiver other than an Anchor fails this cast, and the same holds for set below.
     */
    override fun get(receiver: Any?): Any? = (receiver as Anchor).longitude

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Anchor).longitude = value as Double?
    }

    companion object {
        @JvmField
        val INSTANCE = AnchorLongitudeProperty()
    }
}
