/*
 * Writes and reads typed fragment arguments in a Bundle. Both directions switch on built-in types
 * first, then use two registries filled by registerBundleType, and fall back to Serializable;
 * setArgument routes values through setValue.
 */
package com.fenletix.android.support

import android.net.Uri
import android.os.Bundle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.google_map.GoogleMapFragment
import com.fenletix.android.ui.fragments.EnhancedFragment
import java.io.Serializable
import java.util.UUID
import kotlin.jvm.java
import kotlin.reflect.KClass

/**
 * Keyed by exact KClass, so a subclass of a registered type does not match, and registering the
 * same type again replaces the earlier pair.
 */
private val typeGetters = mutableMapOf<KClass<*>, (Bundle?, String?) -> Any?>()
private val typeSetters = mutableMapOf<KClass<*>, (Bundle?, String?, Any?) -> Unit>()

@Suppress("UNCHECKED_CAST")
fun <T: Any> Bundle.getValue(key: String, type: KClass<T>): T? = when {
		// A missing key yields null rather than the Bundle getters' defaults such as 0 or false.
		containsKey(key) -> this
		else -> null
	}?.let {
		when {
			type == Byte::class -> it.getByte(key)
			type == Boolean::class -> it.getBoolean(key)
			type == Int::class -> it.getInt(key)
			type == Float::class -> it.getFloat(key)
			type == Double::class -> it.getDouble(key)
			type == Long::class -> it.getLong(key)
			type == String::class -> it.getString(key)
			type == UUID::class -> it.getString(key)?.toUuidOrNull()
			type == Uri::class -> it.getString(key)?.let { value -> Uri.parse(value) }
			// Enums are matched by toString, as setValue stores them, and are checked before the
			// registries, so a registered handler for an enum type is never used.
			type.java.isEnum -> it.getString(key)?.let { value ->
				type.java.enumConstants?.find { constant -> value == constant.toString() }
			}
			typeGetters.containsKey(type) -> typeGetters[type]?.invoke(it, key)
			else -> it.getSerializable(key)
		}
	} as T?

inline fun <reified T: Any> Bundle.getValue(key: String): T? = getValue(key, T::class)

fun <T: Any> registerBundleType(type: KClass<T>, getter: (Bundle?, String?) -> T?, setter: (Bundle?, String?, T?) -> Unit) {
	@Suppress("UNCHECKED_CAST")
	typeGetters[type] = getter as (Bundle?, String?) -> Any?
	@Suppress("UNCHECKED_CAST")
	typeSetters[type] = setter as (Bundle?, String?, Any?) -> Unit
}

fun EnhancedFragment<*>.setArgument(key: String, value: Any?) {
	try {
        // Reuses existing arguments so earlier keys survive; an IllegalStateException is recorded
        // to Crashlytics and swallowed, leaving the argument unset.
        val args = this.arguments ?: Bundle()
        args.setValue(key, value)
        this.arguments = args
	} catch (e: IllegalStateException) {
		FirebaseCrashlytics.getInstance().recordException(e)
	}
}

fun GoogleMapFragment.setArguments(args: Map<String, Any?>) = args.forEach { setArgument(it.key, it.value) }

fun Bundle.setValue(key: String, value: Any?) {
	when (value) {
		// Null writes nothing, so any value already stored under the key is kept.
		null -> Unit
		is Boolean -> putBoolean(key, value)
		is Int -> putInt(key, value)
		is Float -> putFloat(key, value)
		is Double -> putDouble(key, value)
		is Long -> putLong(key, value)
		is String -> putString(key, value)
		is UUID -> putString(key, value.toString())
		is Uri -> putString(key, value.toString())
		is KClass<*> -> putString(key, value.simpleName)
		else -> when {
			value.javaClass.isEnum -> putString(key, value.toString())
			typeSetters.containsKey(value::class) ->
				typeSetters[value::class]?.invoke(this, key, value)
			// Registered setters are checked before this, so a registered serializable type uses
			// its own setter.
			value is Serializable -> putSerializable(key, value)
			else -> Unit
		}
	}
}
