/*
 * MapOverlay is a Realm model whose updatedAt value lives either in a plain backing field or in a
 * native Realm object, chosen by whether io_realm_kotlin_objectReference is set. Reads of a
 * managed object go through RealmObjectHelper. Writes to a managed object follow a fixed sequence:
 * look up the column key, reject the primary key column, allocate a tracking scope, convert the
 * value by its runtime type into a realm_value_t, pass it to realmc.realm_set_value, then free the
 * scope.
 */
package com.fenletix.logbook.feature.tiles.realm

import androidx.work.impl.model.ObjectIdRealmValue

import com.google.firebase.BsonDecimal128RealmValue
import com.google.firebase.FloatRealmValue
import com.fenletix.android.persistence.ShareableEntity
import com.fenletix.android.persistence.StringRealmValue
import com.fenletix.android.persistence.SynchronizableEntity
import com.fenletix.logbook.feature.anchor_alarm.realm.ByteArrayRealmValue
import com.fenletix.logbook.feature.anchor_alarm.realm.DoubleRealmValue
import com.fenletix.logbook.feature.anchor_alarm.realm.LongRealmValue
import com.fenletix.logbook.feature.anchor_alarm.realm.MutableRealmIntRealmValue
import com.fenletix.logbook.feature.anchor_alarm.realm.RealmObjectInteropRealmValue
import com.fenletix.logbook.feature.anchor_alarm.realm.RealmUUIDRealmValue
import com.fenletix.logbook.feature.anchor_alarm.realm.TimestampRealmValue

import io.realm.kotlin.dynamic.DynamicMutableRealmObject
import io.realm.kotlin.dynamic.DynamicRealmObject
import io.realm.kotlin.internal.CompositeConverter
import io.realm.kotlin.internal.ObjectIdImpl
import io.realm.kotlin.internal.RealmAnyImpl
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectInternal
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.JvmMemAllocator
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.LongPointerWrapper
import io.realm.kotlin.internal.interop.RealmObjectInterop
import io.realm.kotlin.internal.interop.Timestamp
import io.realm.kotlin.internal.interop.realm_value_t
import io.realm.kotlin.internal.interop.realmc
import io.realm.kotlin.internal.realmAnyConverter
import io.realm.kotlin.types.MutableRealmInt
import io.realm.kotlin.types.ObjectId
import io.realm.kotlin.types.RealmAny
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID

import kotlinx.coroutines.channels.BooleanRealmValue

import org.mongodb.kbson.BsonDecimal128
import org.mongodb.kbson.BsonObjectId

/**
 * The updatedAt setter stores the value into the underlying Realm object,
 * converting it to a transport value according to its runtime type.
 */
open class MapOverlay : RealmObject, SynchronizableEntity, ShareableEntity, RealmObjectInternal {
	/**
	 * Stays null while the object is unmanaged; the updatedAt getter and setter branch on it to
	 * choose between the backing field and the native object.
	 */
	var io_realm_kotlin_objectReference: RealmObjectReference<MapOverlay>? = null

	/**
	 * The initializer only fills the backing field, which is read and written only while the
	 * object is unmanaged.
	 */
	final override var updatedAt: RealmInstant = RealmInstant.from(0, 0)
		get() {
			// The reference is copied into a local once, so the null check and the native read use
			// the same reference.
			val realm = io_realm_kotlin_objectReference
			// The `!!` turns a null result from getInstant into a NullPointerException instead of
			// returning null through this non-null property.
			return if (realm == null) field else RealmObjectHelper.getInstant(realm, "updatedAt")!!
		}
		set(value) {
			// As in the getter, one read of the reference decides the branch, so the check and the
			// write use the same reference.
			val realm = io_realm_kotlin_objectReference
			if (realm == null) {
				field = value
			} else {
				// The column key both addresses the native write below and is compared against the
				// primary key column.
				val key = realm.propertyInfoOrThrow("updatedAt").key
				val owner = realm.objectPointer
				val cinteropClassInfo = realm.metadata
				// primaryKeyProperty can be null when the class metadata has no primary key, in
				// which case the guard below is skipped.
				val primaryKeyKey = cinteropClassInfo.primaryKeyProperty?.key
				// This guard runs before the scope is allocated, so throwing here leaves no native
				// memory to release.
				if (primaryKeyKey != null && key == primaryKeyKey) {
					val condition = cinteropClassInfo.propertyName(primaryKeyKey)
					throw IllegalArgumentException("Cannot update primary key property '${realm.className}.$condition'")
				}
				// Conversions that take this scope place their native memory in it, and it is
				// released only after realm_set_value has run.
				val scope = JvmMemTrackingAllocator()

				// The branches are checked in order and the first type that matches wins. A value
				// matching none of them reaches the else branch and throws
				// IllegalArgumentException.
				when (value) {
				   is String -> {
						val realmValue: realm_value_t = StringRealmValue.toRealmValue(scope, value, realm, "obj", "transport")
						realmc.realm_set_value((owner as LongPointerWrapper).ptr, key.key, realmValue, false)
					}
					is ByteArray -> {
						val realmValue: realm_value_t = ByteArrayRealmValue.toRealmValue(scope, value, realm, "obj", "transport")
						realmc.realm_set_value((owner as LongPointerWrapper).ptr, key.key, realmValue, false)
					}
					is Long -> {
						val realmValue: realm_value_t = LongRealmValue.toRealmValue(scope, value, realm, "obj", "transport")
						realmc.realm_set_value((owner as LongPointerWrapper).ptr, key.key, realmValue, false)
					}
					is Boolean -> {
						val realmValue: realm_value_t = BooleanRealmValue.toRealmValue(scope, value, realm, "obj", "transport")
						realmc.realm_set_value((owner as LongPointerWrapper).ptr, key.key, realmValue, false)
					}
					is Timestamp -> {
						val realmValue: realm_value_t = TimestampRealmValue.toRealmValue(scope, value, realm, "obj", "transport")
						realmc.realm_set_value((owner as LongPointerWrapper).ptr, key.key, realmValue, false)
					}
					is Float -> {
						val realmValue: realm_value_t = FloatRealmValue.toRealmValue(scope, value, realm, "obj", "transport")
						realmc.realm_set_value((owner as LongPointerWrapper).ptr, key.key, realmValue, false)
					}
					is Double -> {
						val realmValue: realm_value_t = DoubleRealmValue.toRealmValue(scope, value, realm, "obj", "transport")
						realmc.realm_set_value((owner as LongPointerWrapper).ptr, key.key, realmValue, false)
					}
					is BsonDecimal128 -> {
						val realmValue: realm_value_t = BsonDecimal128RealmValue.toRealmValue(scope, value, realm, "obj", "transport")
						realmc.realm_set_value((owner as LongPointerWrapper).ptr, key.key, realmValue, false)
					}
					is BsonObjectId -> {
						// This branch and the ObjectId and RealmUUID branches pass JvmMemAllocator
						// instead of scope, so their memory is not part of scope.free.
						val realmValue: realm_value_t = ObjectIdRealmValue.toRealmValue(value, JvmMemAllocator, realm, "obj", "transport")
						realmc.realm_set_value((owner as LongPointerWrapper).ptr, key.key, realmValue, false)
					}
					is ObjectId -> {
						// The cast to ObjectIdImpl extracts the wrapped BsonObjectId. Any other
						// ObjectId implementation throws ClassCastException here.
						val realmValue: realm_value_t = ObjectIdRealmValue.toRealmValue((value as ObjectIdImpl).inner, JvmMemAllocator, realm, "obj", "transport")
						realmc.realm_set_value((owner as LongPointerWrapper).ptr, key.key, realmValue, false)
					}
					is RealmUUID -> {
						val realmValue: realm_value_t = RealmUUIDRealmValue.toRealmValue(value, JvmMemAllocator, realm, "obj", "transport")
						realmc.realm_set_value((owner as LongPointerWrapper).ptr, key.key, realmValue, false)
					}
					is RealmObjectInterop -> {
						val realmValue: realm_value_t = RealmObjectInteropRealmValue.toRealmValue(scope, value, realm, "obj", "transport")
						realmc.realm_set_value((owner as LongPointerWrapper).ptr, key.key, realmValue, false)
					}
					is MutableRealmInt -> {
						// This converter takes the value before the scope, the reverse of the
						// order used by the other scope-based branches.
						val realmValue: realm_value_t = MutableRealmIntRealmValue.toRealmValue(value, scope, realm, "obj", "transport")
						realmc.realm_set_value((owner as LongPointerWrapper).ptr, key.key, realmValue, false)
					}
					is RealmAny -> {
						@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
						val converter: CompositeConverter<RealmAny?, Any> = when {
							value.type == RealmAny.Type.OBJECT -> {
								// This cast to RealmAnyImpl, done to read clazz, throws if the
								// RealmAny has another implementation.
								when (((value as RealmAnyImpl).clazz)) {
									DynamicRealmObject::class -> {
										val converter = realmAnyConverter(realm.mediator, realm.owner, issueDynamicObject = true)
										converter as CompositeConverter<RealmAny?, Any>
									}
									DynamicMutableRealmObject::class -> {
										val converter = realmAnyConverter(realm.mediator, realm.owner, issueDynamicObject = true, issueDynamicMutableObject = true)
										converter as CompositeConverter<RealmAny?, Any>
									}
									else -> {
										realmAnyConverter(realm.mediator, realm.owner)
									}
								}
							}
							else -> {
								realmAnyConverter(realm.mediator, realm.owner)
							}
						}
						// The chosen converter writes into the same scope, so its memory is also
						// released at the end of the setter.
						val realmValue: realm_value_t = converter.publicToRealmValue(scope, value)
						realmc.realm_set_value((owner as LongPointerWrapper).ptr, key.key, realmValue, false)
					}
					else -> throw IllegalArgumentException("Unsupported value for transport: $value")
				}
				// The free comes after every branch's realm_set_value, because the converted value
				// must stay valid until the native write has read it.
				scope.free()
			}
		}
}
