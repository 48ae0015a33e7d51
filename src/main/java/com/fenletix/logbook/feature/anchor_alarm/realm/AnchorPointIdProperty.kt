/*
 * Exposes AnchorPoint.id as a mutable property reference whose setter casts the value to
 * RealmUUID, so any other type fails the cast.
 */
package com.fenletix.logbook.feature.anchor_alarm.realm

import io.realm.kotlin.types.RealmUUID
import kotlin.jvm.internal.MutablePropertyReference1Impl

object AnchorPointIdProperty : MutablePropertyReference1Impl(AnchorPoint::class.java, "id", "getId()Lio/realm/kotlin/types/RealmUUID;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as AnchorPoint).id

  override fun set(receiver: Any?, value: Any?) {
    (receiver as AnchorPoint).id = value as RealmUUID
  }
}
