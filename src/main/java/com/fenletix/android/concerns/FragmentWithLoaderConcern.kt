/*
 * Runs a subclass's suspend onLoad on ioDispatcher whenever the host resumes, but only after
 * readyToRun becomes true, and cancels that run on pause or destroy. onResume starts at most one
 * job and keeps it in loadJob. onPause and onDestroy cancel the job and clear the field, so the
 * next resume starts a fresh load. reload does the same wait-then-load inside the caller's
 * coroutine. The view callbacks are final no-ops.
 */
package com.fenletix.android.concerns

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class FragmentWithLoaderConcern : FragmentLifecycleAwareConcern {

    companion object {
        private val TAG = FragmentWithLoaderConcern::class.simpleName
    }

    /**
     * Both load paths poll this once a second, and no load starts until something sets it true.
     */
    val readyToRun = AtomicBoolean(false)
    var loadJob: Job? = null

    final override fun onAttach(lifecycleOwner: LifecycleOwner) {
        super<FragmentLifecycleAwareConcern>.onAttach(lifecycleOwner)
    }

    override fun onAttach(fragment: Fragment) {
        super<FragmentLifecycleAwareConcern>.onAttach(fragment)
    }

    final override fun onViewCreated(fragment: Fragment) {
    }

    final override fun onDestroyView(fragment: Fragment) {
    }

    override fun onResume(owner: LifecycleOwner) {
        // The null check stops repeated resumes from stacking jobs. The delay below can be
        // cancelled, so a pause during the wait ends the job before onLoad runs.
        if (loadJob == null) {
            loadJob = CoroutineScope(ioDispatcher).launch {
                withContext(ioDispatcher) {
                    // Wait until the concern is marked ready before loading
                    while (!readyToRun.get()) {
                        delay(1000L)
                    }
                    try {
                        onLoad()
                    } catch (e: CancellationException) {
                        // Cancelled loads are ignored
                    }
                }
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        loadJob?.cancel()
        loadJob = null
    }

    final override fun onDestroy(owner: LifecycleOwner) {
        loadJob?.cancel()
        loadJob = null
    }

    suspend fun reload() {
        withContext(ioDispatcher) {
            // Wait until the concern is marked ready before loading
            while (!readyToRun.get()) {
                delay(1000L)
            }
            try {
                onLoad()
            } catch (e: CancellationException) {
                // Cancelled loads are ignored
            }
        }
    }

    abstract val ioDispatcher: CoroutineDispatcher

    abstract suspend fun onLoad()
}
