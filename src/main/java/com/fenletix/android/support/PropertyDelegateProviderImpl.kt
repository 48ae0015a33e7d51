package com.fenletix.android.support

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * Simple delegate property provider for reading and writing [ViewModel] properties through [LifecycleReadWriteProperty]
 */
@Suppress("DuplicatedCode")
class PropertyDelegateProviderImpl<T, VM : ViewModel>(
    private val lifecycleOwner: LifecycleOwner,
    private val initialValue: T,
    private val viewModelKlass: KClass<VM>,
    private val default: ((String) -> T)?,
    private val isWriteable: (() -> Boolean)?,
    private val onDestroy: ((T) -> Unit)?,
    private val onSet: ((T, T) -> Unit)?,
) {

    @Suppress("UNCHECKED_CAST")
    private val getter = LifecyclePropertyGetter as (VM, String) -> T?
    @Suppress("UNCHECKED_CAST")
    private val setter = LifecyclePropertySetter as (VM, String, T) -> Unit

    /**
     * Registers and returns the delegate property implementation
     *
     * @param thisRef the reference to the owner of this property
     * @param property the property definition
     * @return the property implementation
     */
    operator fun provideDelegate(thisRef: Any, property: KProperty<*>): LifecycleReadWriteProperty<VM, T> {
        // The key combines the owner's class with the property name, so same-named properties on
        // different owners get distinct names.
        val fullProperty = thisRef::class.java.kotlin.let { "$it.${property.name}" }
        // Each call adds a new lifecycle observer, so every delegated property gets its own
        // registration.
        return LifecycleReadWritePropertyImpl(
            propertyName = fullProperty,
            initialValue = initialValue,
            viewModelKlass = viewModelKlass,
            default = default,
            isWriteable = isWriteable,
            getter = getter,
            setter = setter,
            onDestroy = onDestroy,
            onSet = onSet,
        ).apply { lifecycleOwner.lifecycle.addObserver(this) }
    }
}
