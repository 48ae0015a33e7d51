/*
 * Property delegate that stores a nullable value in a preference keyed by the property name, in a
 * file named after reference or the owner's class. Null is written as an empty string, and an
 * empty string read back is returned as null, so a stored empty value reads as null. The
 * Preferences instance is built on the first get or set and reused afterwards. onSet runs after
 * each write.
 */
package com.fenletix.android.preferences

import android.content.Context
import com.fenletix.android.support.sharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class NullablePreferenceBackedPropertyImpl<T>(
    private val context: Context,
    private val onSet: ((T?) -> Unit)?,
    private val reference: KClass<*>?
) : ReadWriteProperty<Any, T?> {
    @Suppress("UNCHECKED_CAST")
    private val nullValue = "" as T
    private var preferences: Preferences<T>? = null

    override fun getValue(thisRef: Any, property: KProperty<*>): T? = (preferences
        ?: Preferences(
            key = property.name,
            defaultValue = nullValue,
            sharedPreferences = { c ->
                c.sharedPreferences((reference
                    ?: thisRef::class).simpleName.toString())
            }
        ).also { preferences = it }).get(context).let { if (it == nullValue) null else it }

    @Suppress("UNCHECKED_CAST")
    override fun setValue(thisRef: Any, property: KProperty<*>, value: T?) {
        (preferences
            ?: Preferences(
                key = property.name,
                defaultValue = nullValue,
                sharedPreferences = { c ->
                    c.sharedPreferences((reference
                        ?: thisRef::class).simpleName.toString())
                }).also { preferences = it })
            .set(context, (value as T?) ?: nullValue)
        onSet?.invoke(value)
    }
}
