package com.fenletix.android.injection

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * Lifecycle of the application as a whole: created with it, resumed while an activity is.
 */
object ApplicationLifecycleOwner : LifecycleOwner {
    val lifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle get() = lifecycleRegistry
}
