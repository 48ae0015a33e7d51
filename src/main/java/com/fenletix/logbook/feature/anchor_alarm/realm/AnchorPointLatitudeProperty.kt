/*
 * Provides a mutable property reference for AnchorPoint.latitude whose getter reads the field and
 * whose setter writes either straight to the object or through the Realm native layer. The setter
 * first converts any Number to Double and then checks whether the object is managed. An unmanaged
 * object gets a plain field assignment. A managed one has its column key resolved, is refused if
 * that key is the primary key, and is written via realm_set_value using a temporary allocator that
 * is freed afterwards.
 */
package com.fenletix.logbook.feature.anchor_alarm.realm

import com.google.firebase.FirebaseCommonRegistrar.floatToRealmValue
import com.fenletix.android.persistence.ConfigItem.fieldKeyOf
import com.fenletix.android.persistence.ConfigItem.fieldNameOf
import com.fenletix.android.persistence.ConfigItem.stringToRealmValue
import com.fenletix.android.persistence.ConfigItem.anyToRealmValue
import com.fenletix.android.persistence.ConfigItem.byteArrayToRealmValue
import com.fenletix.android.persistence.ConfigItem.longToRealmValue
import com.fenletix.android.persistence.ConfigItem.booleanToRealmValue
import com.fenletix.android.persistence.ConfigItem.timestampToRealmValue
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.RealmInterop.realm_set_value
import io.realm.kotlin.internal.interop.Timestamp
import kotlin.jvm.internal.MutablePropertyReference1Impl

object AnchorPointLatitudeProperty : MutablePropertyReference1Impl(AnchorPoint::class.java, "latitude", "getLatitude()D", 0) {
  override fun get(receiver: kotlin.Any?): kotlin.Any? = (receiver as AnchorPoint).latitude

  override fun set(receiver: kotlin.Any?, value: kotlin.Any?): kotlin.Unit {
    val point = receiver as AnchorPoint
    // Any Number is accepted, e.g. an Int 52 becomes 52.0; a null or non-Number value fails the
    // cast.
    val doubleValue = (value as Number).toDouble()
    val transport: kotlin.Any? = doubleValue
    val realm = point.`io_realm_kotlin_objectReference`
    // A null object reference means no realm manages this object, so the field itself holds the
    // value.
    if (realm == null) {
        // Unmanaged
        point.latitude = doubleValue
    } else {
        val primaryKeyProperty = realm.metadata.primaryKeyProperty
        val key = fieldKeyOf(realm, "latitude")
        val pkKey = primaryKeyProperty?.key
        // Check for primary key change
        if (pkKey != null && key == pkKey) {
            throw IllegalArgumentException("Cannot update primary key property \'${realm.className}.${fieldNameOf(realm.metadata, pkKey)}\'")
        }

        val allocator = JvmMemTrackingAllocator()
        // Because transport always holds a Double, none of the typed branches match, and the value
        // is converted by anyToRealmValue.
        when (transport) {
            is kotlin.String -> realm_set_value(realm.`objectPointer`, key, stringToRealmValue(allocator, transport, realm, "obj", "transport"), false)
            is kotlin.ByteArray -> realm_set_value(realm.`objectPointer`, key, byteArrayToRealmValue(allocator, transport, realm, "obj", "transport"), false)
            is kotlin.Long -> realm_set_value(realm.`objectPointer`, key, longToRealmValue(allocator, transport, realm, "obj", "transport"), false)
            is kotlin.Boolean -> realm_set_value(realm.`objectPointer`, key, booleanToRealmValue(allocator, transport, realm, "obj", "transport"), false)
            is Timestamp -> realm_set_value(realm.`objectPointer`, key, timestampToRealmValue(allocator, transport, realm, "obj", "transport"), false)
            is kotlin.Float -> realm_set_value(realm.`objectPointer`, key, floatToRealmValue(allocator, transport, realm, "obj", "transport"), false)
            else -> realm_set_value(realm.`objectPointer`, key, anyToRealmValue(allocator, transport, realm, "obj", "transport"), false)
        }
        allocator.free()
    }
  }
}
