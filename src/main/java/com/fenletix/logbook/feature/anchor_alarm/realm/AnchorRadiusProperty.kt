/*
 * Reads and writes the nullable Double Anchor.radius through an untyped property reference shared
 * as one static instance.
 */
package com.fenletix.logbook.feature.anchor_alarm.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to [Anchor.radius] used by the Realm schema.
 */
class AnchorRadiusProperty : MutablePropertyReference1Impl(
    Anchor::class.java,
    "radius",
    "getRadius()Ljava/lang/Double;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as Anchor).radius

    /**
     * Null is accepted by the Double? cast, so radius can be set to null through this reference.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Anchor).radius = value as Double?
    }

    companion object {
        @JvmField
        val INSTANCE = AnchorRadiusProperty()
    }
}
