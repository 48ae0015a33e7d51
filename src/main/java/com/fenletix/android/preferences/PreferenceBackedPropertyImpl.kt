/*
 * Property delegate that keeps a non-null value in a preference keyed by the property name, in a
 * file named after reference or the owner's class. The Preferences instance is built on first
 * access and then cached, so defaultValue is evaluated once, at that point. onSet runs after each
 * write.
 */
package com.fenletix.android.preferences

import android.content.Context
import com.fenletix.android.support.sharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class PreferenceBackedPropertyImpl<T : Any>(
        private val context: Context,
        private val reference: KClass<*>?,
        private val defaultValue: () -> T,
        private val onSet: ((T) -> Unit)?
) : ReadWriteProperty<Any, T> {
    private var preferences: Preferences<T>? = null

    private fun getPreferences(thisRef: Any, property: KProperty<*>): Preferences<T> =
            (preferences ?: Preferences(key = property.name, defaultValue = defaultValue(),
            sharedPreferences = { c ->
                c.sharedPreferences((reference ?: thisRef::class).simpleName.toString()) }
            ).also { preferences = it })

    override fun getValue(thisRef: Any, property: KProperty<*>): T = getPreferences(thisRef, property).get(context)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        getPreferences(thisRef, property).set(context, value)
        onSet?.invoke(value)
    }
}
