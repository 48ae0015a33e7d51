/*
 * Lifecycle observer that throws NullPointerException on the owner's destroy event.
 */
package com.fenletix.android.support

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class LazyLifecycleObserver : DefaultLifecycleObserver {
	override fun onDestroy(owner: LifecycleOwner) = throw NullPointerException()
}
