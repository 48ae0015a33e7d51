/*
 * Wraps a lazy value's destroyer as a no-argument callback bound to one lifecycle owner.
 */
package com.fenletix.android.support

import androidx.lifecycle.LifecycleOwner

class LazyLifecycleDestroyAction(private val impl: LazyLifecycleImpl<LifecycleOwner, Any?>, private val thisRef: LifecycleOwner): () -> Unit {
    override fun invoke() = impl.destroyer(impl, thisRef)
}
