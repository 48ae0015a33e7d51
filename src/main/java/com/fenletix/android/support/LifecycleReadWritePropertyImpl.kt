package com.fenletix.android.support

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import kotlin.jvm.java

/**
 * Read-write property delegate whose value lives in a view model of type [VM] while its lifecycle
 * owner exists.
 */
interface LifecycleReadWriteProperty<VM : ViewModel, T> : ReadWriteProperty<Any, T>, DefaultLifecycleObserver

/**
 * View model based read-write property delegate using lifecycle.
 */
@Suppress("KDocUnresolvedReference")
internal class LifecycleReadWritePropertyImpl<T, VM : ViewModel>(
    private val propertyName: String,
    private val initialValue: T,
    private val viewModelKlass: KClass<VM>,
    private val default: ((String) -> T)?,
    private val isWriteable: (() -> Boolean)?,
    private val getter: (model: VM, name: String) -> T?,
    private val setter: (model: VM, name: String, value: T) -> Unit,
    private val onDestroy: ((T) -> Unit)?,
    private val onSet: ((old: T, new: T) -> Unit)?
) : LifecycleReadWriteProperty<VM, T> {
    private var viewModel: VM? = null
    private var manualValue: T? = initialValue
    override fun getValue(thisRef: Any, property: KProperty<*>) = getValue()

    /**
     * Returns the value from the view model if attached, otherwise the locally stored value, the value from
     * [default] or the [initialValue].
     */
    private fun getValue(): T {
        val viewModel = this.viewModel
        val name = this.propertyName
        // A null stored in the model falls through to the local value, then default, then
        // initialValue, so null cannot be read back as such.
        return viewModel
            ?.let { getter.invoke(it, name) }
            ?: manualValue
            ?: default?.invoke(name)
            ?: initialValue
    }

    /**
     * Owners that are not ViewModelStoreOwner leave the delegate unattached.
     */
    override fun onCreate(owner: LifecycleOwner) {
        val viewModelStoreOwner = owner as? ViewModelStoreOwner
        viewModel = if (viewModelStoreOwner != null) {
            // The model is shared per store owner, so a value already stored by another delegate
            // or an earlier owner wins over the local one.
            ViewModelProvider(viewModelStoreOwner).get(viewModelKlass.java).also { viewModel ->
                setter.invoke(viewModel, propertyName, getter.invoke(viewModel, propertyName) ?: getValue())
                // Once attached, reads go to the model; clearing the local copy keeps a stale
                // value from resurfacing if the model holds null.
                manualValue = null
            }
        } else null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        onDestroy?.invoke(getValue())
    }

    /**
     * The value is stored in the view model if attached, otherwise locally. If [isWriteable] is set and return false
     * the set is aborted.
     */
    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        val writeable = isWriteable?.invoke() ?: true
        if (writeable) {
            // The old value is read before writing so onSet receives both sides; a vetoed set
            // calls neither setter nor onSet.
            val oldValue = getValue()
            viewModel?.let { setter.invoke(it, propertyName, value) }
            // Without a model the value is kept locally and copied into the model on the next
            // onCreate.
            if (viewModel == null) manualValue = value
            onSet?.invoke(oldValue, value)
        }
    }

    /** @see [getValue].toString() */
    override fun toString(): String = getValue().toString()
}
