/*
 * Wraps AnchorPoint's id as a mutable property reference; get and set cast the receiver to
 * AnchorPoint, so any other receiver throws ClassCastException.
 */
package com.fenletix.logbook.feature.anchor_alarm.realm

import io.realm.kotlin.types.RealmUUID
import kotlin.jvm.internal.MutablePropertyReference1Impl

object AnchorPointIdAccessor : MutablePropertyReference1Impl(AnchorPoint::class.java, "id", "getId()Lio/realm/kotlin/types/RealmUUID;", 0) {
  override fun get(receiver: Any?): RealmUUID? {
    return ((receiver as AnchorPoint)).id
  }

  /**
   * A null value fails the non-null RealmUUID cast and throws before id is written.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as AnchorPoint).id = value as RealmUUID
  }
}
