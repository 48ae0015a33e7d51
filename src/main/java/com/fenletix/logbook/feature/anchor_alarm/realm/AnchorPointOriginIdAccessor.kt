package com.fenletix.logbook.feature.anchor_alarm.realm

import io.realm.kotlin.types.RealmUUID
import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Accessor for AnchorPoint.originId; the receiver must be an AnchorPoint.
 */
object AnchorPointOriginIdAccessor : MutablePropertyReference1Impl(AnchorPoint::class.java, "originId", "getOriginId()Lio/realm/kotlin/types/RealmUUID;", 0) {
  override fun get(receiver: Any?): RealmUUID? {
    // get may return null, but set below accepts no null.
    return ((receiver as AnchorPoint)).originId
  }

  // The managed setter writes through to the realm and rejects primary key updates.
  override fun set(receiver: Any?, value: Any?) {
    (receiver as AnchorPoint).originId = value as RealmUUID
  }
}
