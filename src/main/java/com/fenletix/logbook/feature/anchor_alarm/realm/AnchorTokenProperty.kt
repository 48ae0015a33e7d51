/*
 * Reads and writes Anchor.token, a non-null String, through an untyped property reference.
 */
package com.fenletix.logbook.feature.anchor_alarm.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to [Anchor.token] used by the Realm schema.
 */
class AnchorTokenProperty : MutablePropertyReference1Impl(
    Anchor::class.java,
    "token",
    "getToken()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as Anchor).token

    /**
     * Unlike the Double? properties, this cast rejects null, so a null value fails here before
     * anything is written.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Anchor).token = value as String
    }

    companion object {
        @JvmField
        val INSTANCE = AnchorTokenProperty()
    }
}
