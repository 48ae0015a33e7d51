/*
 * Reads and writes Anchor.isActive through an untyped property reference, casting the receiver to
 * Anchor in each call.
 */
package com.fenletix.logbook.feature.anchor_alarm.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to [Anchor.isActive] used by the Realm schema.
 */
class AnchorIsActiveProperty : MutablePropertyReference1Impl(
    Anchor::class.java,
    "isActive",
    "isActive()Z",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as Anchor).isActive

    /**
     * A null or non-Boolean value fails the cast before anything is written to the flag.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Anchor).isActive = value as Boolean
    }

    companion object {
        @JvmField
        val INSTANCE = AnchorIsActiveProperty()
    }
}
