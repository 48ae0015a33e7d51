package com.fenletix.android.support

import androidx.lifecycle.LifecycleOwner

/**
 * A delegate for veto-able common logical property. The value is getting and setting globally from and to the global
 * [ParameterViewModel].
 *
 * @param initial the value until one is set
 * @param isModified veto function checked when a new value is set
 * @param afterBody called with the old and the new value after each set
 *
 * @return the delegate to the model using property name
 */
@Suppress("UNCHECKED_CAST")
fun <T> lifecycleProperty(initial: T = null as T, isModified: (() -> Boolean)? = null, afterBody: ((T, T) -> Unit)? = null) =
    LifecyclePropertyDelegateProviderImpl<T, ParameterViewModel>(initial, ParameterViewModel::class, null, isModified, null, afterBody)

/**
 * A delegate for common logical property. The value is getting and setting globally from and to the global
 * [ParameterViewModel].
 *
 * @param fragmentTitle provides the value when none is stored
 *
 * @return the delegate to the model using property name
 */
fun lifecycleProperty(fragmentTitle: (String) -> Any?) =
    LifecyclePropertyDelegateProviderImpl<Any?, ParameterViewModel>(null, ParameterViewModel::class, fragmentTitle, null, null, null)

/**
 * A delegate for common logical property. The property value is stored globally on the view model level.
 *
 * @return the delegate to the model using property name
 */
@Suppress("UNCHECKED_CAST")
fun <T> LifecycleOwner.property(initial: T = null as T) =
    PropertyDelegateProviderImpl<T, ParameterViewModel>(this, initial, ParameterViewModel::class, null, null, null,
         null)

/** The same delegate for an [owner] other than the receiver. */
@JvmName("propertyOf")
@Suppress("UNCHECKED_CAST")
fun <T> property(owner: LifecycleOwner, initial: T = null as T) = owner.property(initial)
