/*
 * Exposes AnchorPoint.createdAt as a mutable property reference whose get and set cast the
 * receiver to AnchorPoint and read or write the field directly.
 */
package com.fenletix.logbook.feature.anchor_alarm.realm

import io.realm.kotlin.types.RealmInstant
import kotlin.jvm.internal.MutablePropertyReference1Impl

object AnchorPointCreatedAtProperty : MutablePropertyReference1Impl(AnchorPoint::class.java, "createdAt", "getCreatedAt()Lio/realm/kotlin/types/RealmInstant;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as AnchorPoint).createdAt

  override fun set(receiver: Any?, value: Any?) {
    (receiver as AnchorPoint).createdAt = value as RealmInstant
  }
}
