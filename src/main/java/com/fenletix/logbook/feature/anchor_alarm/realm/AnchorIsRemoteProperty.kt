/*
 * Gives untyped get and set access to Anchor.isRemote, casting the receiver to Anchor in each
 * call.
 */
package com.fenletix.logbook.feature.anchor_alarm.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to [Anchor.isRemote] used by the Realm schema.
 */
class AnchorIsRemoteProperty : MutablePropertyReference1Impl(
    Anchor::class.java,
    "isRemote",
    "isRemote()Z",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as Anchor).isRemote

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Anchor).isRemote = value as Boolean
    }

    /**
     * JvmField publishes this single shared instance as a static field, so callers need no
     * companion getter.
     */
    companion object {
        @JvmField
        val INSTANCE = AnchorIsRemoteProperty()
    }
}
