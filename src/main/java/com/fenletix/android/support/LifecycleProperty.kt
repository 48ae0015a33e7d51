package com.fenletix.android.support

import androidx.lifecycle.LifecycleOwner
import java.io.Serializable

/**
 * A delegate for veto-able common logical property. The value is getting and setting globally from and to the global
 * [ParameterViewModel].
 *
 * @param isModified veto function checked when a new value is set
 *
 * @return the delegate to the model using property name
 */
fun lifecycleProperty(owner: Any?, isModified: (() -> Boolean)? = null, onSet: ((Any?, Any?) -> Unit)? = null) =
    LifecyclePropertyDelegateProviderImpl<ParameterViewModel, Any?>(owner, ParameterViewModel::class, null, isModified, null, onSet)

/**
 * A delegate for common logical property. The value is getting and setting globally from and to the global
 * [ParameterViewModel].
 *
 * @param fragmentTitle provides the value when none is stored
 *
 * @return the delegate to the model using property name
 */
fun lifecycleProperty(fragmentTitle: ((String) -> Any?)? = null) =
    LifecyclePropertyDelegateProviderImpl<ParameterViewModel, Any?>(null, ParameterViewModel::class, fragmentTitle, null, null, null)

/**
 * A delegate for common logical property. The property value is stored globally on the view model level.
 *
 * @return the delegate to the model using property name
 */
fun LifecycleOwner.property(serializable: Serializable? = null) =
    PropertyDelegateProviderImpl<ParameterViewModel, Any?>(this, serializable, ParameterViewModel::class, null, null, null,
         null)
