/*
 * Supplies a lifecycle-bound delegate per property: the owner is cast to LifecycleOwner, a
 * LifecycleReadWritePropertyImpl is built with a per-property key, and it is registered on the
 * owner's lifecycle.
 */
package com.fenletix.android.support

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class LifecyclePropertyDelegateProviderImpl<T, VM: ViewModel>(
	private val initialValue: T,
	private val viewModelKlass: KClass<VM>,
	private val default: ((String) -> T)?,
	private val isWriteable: (() -> Boolean)?,
	private val onDestroy: ((T) -> Unit)?,
	private val onSet: ((T, T) -> Unit)?
) {
	@Suppress("UNCHECKED_CAST")
	operator fun provideDelegate(thisRef: Any, property: KProperty<*>): ReadWriteProperty<Any, T> {
		// Throws ClassCastException when used in a class that is not a LifecycleOwner.
		val lifecycleOwner = thisRef as LifecycleOwner
		// Key example: property count in class com.example.Foo gives "class
		// com.example.Foo.count".
		return LifecycleReadWritePropertyImpl<T, VM>(
			"${lifecycleOwner::class}.${property.name}",
			initialValue,
			viewModelKlass,
			default,
			isWriteable,
			LifecyclePropertyGetter as (VM, String) -> T?,
			LifecyclePropertySetter as (VM, String, T) -> Unit,
			onDestroy,
			onSet,
		).also {
			lifecycleOwner.lifecycle.addObserver(it)
		}
	}
}
