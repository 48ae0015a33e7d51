package com.fenletix.android.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes
import com.fenletix.android.support.sharedPreferences
import kotlin.reflect.KClass

/**
 * One value in a shared preferences file ("preferences" unless told otherwise), under a key given
 * as text or as a string resource. Booleans, numbers and strings are stored as themselves; other
 * types (enums by name) as the text [CollectionPreferences.defaultSetter] makes. A value never set
 * reads as the default, given as a value or, with a type, as a resource.
 */
@Suppress("UNCHECKED_CAST")
open class Preferences<T> private constructor(
    private val key: String?,
    @StringRes private val keyResId: Int,
    private val type: KClass<*>?,
    private val defaultValueRes: Int,
    private val defaultValue: T?,
    private val sharedPreferences: (Context) -> SharedPreferences
) {
    /**
     * The key is given as text. [sharedPreferences] may name a file other than "preferences".
     */
    constructor(key: String, defaultValue: T, sharedPreferences: (Context) -> SharedPreferences = { it.sharedPreferences() }) :
            this(key, 0, null, 0, defaultValue, sharedPreferences)

    /**
     * The key is a string resource, read on each use.
     */
    constructor(@StringRes keyResId: Int, defaultValue: T) : this(null, keyResId, null, 0, defaultValue, { it.sharedPreferences() })

    /** The default is the resource [defaultValueRes]: an integer or boolean for those types, else text read as [enumClass]. */
    constructor(enumClass: KClass<*>, @StringRes keyRes: Int, defaultValueRes: Int) :
            this(null, keyRes, enumClass, defaultValueRes, null, { it.sharedPreferences() })

    companion object {
        // Same as calling set on [preferences].
        fun <T> set(preferences: Preferences<T>, context: Context, value: T) = preferences.set(context, value)
    }

    /**
     * A resource key needs a Context even just to be compared, as onSharedPreferenceChanged does.
     */
    fun getKey(context: Context): String = key ?: context.getString(keyResId)

    /**
     * Resource defaults are read again on every call, not cached.
     */
    private fun getDefault(context: Context): T = defaultValue ?: with(context.resources) {
        when (type) {
            // Int and Boolean resources have their own getters. Every other type is text handed to
            // defaultGetter.
            Int::class -> getInteger(defaultValueRes)
            Boolean::class -> getBoolean(defaultValueRes)
            else -> CollectionPreferences.defaultGetter(type as KClass<Any>, getString(defaultValueRes))
        }
    } as T

    operator fun get(context: Context): T {
        val preferences = sharedPreferences(context)
        val key = getKey(context)
        val default = getDefault(context)
        // Checked first, so a missing key returns the default as it is, even for types stored as
        // text.
        if (!preferences.contains(key)) return default
        // The getter is picked by the default's type. A value stored as another type makes
        // SharedPreferences throw ClassCastException.
        return when (default) {
            is Boolean -> preferences.getBoolean(key, default)
            is Int -> preferences.getInt(key, default)
            is Long -> preferences.getLong(key, default)
            is Float -> preferences.getFloat(key, default)
            is String -> preferences.getString(key, default)
            else -> preferences.getString(key, null)?.let { CollectionPreferences.defaultGetter((default as Any)::class as KClass<Any>, it) } ?: default
        } as T
    }

    fun set(context: Context, value: T) {
        val key = getKey(context)
        // apply writes to disk later, but a get right after it already sees the new value.
        sharedPreferences(context).edit().apply {
            when (value) {
                // A null value removes the key, so get returns the default again.
                null -> remove(key)
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is String -> putString(key, value)
                else -> putString(key, CollectionPreferences.defaultSetter(value))
            }
        }.apply()
    }

    /** Removes the stored value, so the default reads again. */
    fun reset(context: Context) {
        sharedPreferences(context).edit().remove(getKey(context)).apply()
    }
}
