/*
 * Gives untyped get and set access to the nullable Double Anchor.latitude, casting the receiver to
 * Anchor.
 */
package com.fenletix.logbook.feature.anchor_alarm.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to [Anchor.latitude] used by the Realm schema.
 */
class AnchorLatitudeProperty : MutablePropertyReference1Impl(
    Anchor::class.java,
    "latitude",
    "getLatitude()Ljava/lang/Double;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as Anchor).latitude

    /**
     * Null passes the Double? cast and is written as is; a value of any other type fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Anchor).latitude = value as Double?
    }

    companion object {
        @JvmField
        val INSTANCE = AnchorLatitudeProperty()
    }
}
