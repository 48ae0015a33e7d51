/*
 * The default onAttach registers the concern as an observer of the owner's lifecycle, passing
 * addObserver to executeOnMainThread.
 */
package com.fenletix.android.concerns

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.fenletix.android.support.executeOnMainThread

interface LifecycleAwareConcern : Concern, DefaultLifecycleObserver {

    fun onAttach(lifecycleOwner: LifecycleOwner) {
        executeOnMainThread { lifecycleOwner.lifecycle.addObserver(this) }
    }
}
