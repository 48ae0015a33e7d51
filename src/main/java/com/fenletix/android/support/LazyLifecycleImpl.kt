package com.fenletix.android.support

import androidx.lifecycle.LifecycleOwner

/** Marks a [LazyLifecycleImpl] whose value was not computed yet. */
private object UNINITIALIZED_VALUE

class LazyLifecycleImpl<R : LifecycleOwner, T>(
        val initializer: () -> T,
        val deinitializer: (T) -> Unit,
        val destroyer: (LazyLifecycleImpl<R, T>, R) -> Unit
) {
    /**
     * Holds UNINITIALIZED_VALUE until first access; compared by identity, so a null result still
     * counts as cached.
     */
    @Volatile
    @JvmField
    var _value: Any? = UNINITIALIZED_VALUE

    /**
     * Gets the lazy value. Returns cached value or runs [initializer].
     */
    val value: T
        get() {
            // Fast path without locking; the volatile read makes a value published by another
            // thread visible.
            val _v1 = _value
            if (_v1 !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            // Second check inside the lock ensures initializer runs at most once when threads race
            // on first access.
            return synchronized(this) {
                val _v2 = _value
                if (_v2 !== UNINITIALIZED_VALUE) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    initializer().also { _value = it }
                }
            }
        }

    /**
     * Gets a string representation of the currently cached value. If [value] is not cached yet, returns "Lazy value
     * not initialized yet."
     */
    override fun toString(): String = if (_value !== UNINITIALIZED_VALUE) value.toString() else "Lazy value not initialized yet."
}
