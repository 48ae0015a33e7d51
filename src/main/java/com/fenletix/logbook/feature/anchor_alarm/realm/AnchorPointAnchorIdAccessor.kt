package com.fenletix.logbook.feature.anchor_alarm.realm

import io.realm.kotlin.types.RealmUUID
import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Accessor for AnchorPoint.anchorId, the only one of these three whose setter accepts null.
 */
object AnchorPointAnchorIdAccessor : MutablePropertyReference1Impl(AnchorPoint::class.java, "anchorId", "getAnchorId()Lio/realm/kotlin/types/RealmUUID;", 0) {
  // The managed getter reads from the realm and yields null for an unset value.
  override fun get(receiver: Any?): RealmUUID? {
    return ((receiver as AnchorPoint)).anchorId
  }

  /**
   * The nullable cast lets a null value clear anchorId instead of failing.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as AnchorPoint).anchorId = value as RealmUUID?
  }
}
