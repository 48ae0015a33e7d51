package com.fenletix.android.concerns

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * [Concern] that also implements all the fragment lifecycle callbacks
 */
interface FragmentLifecycleAwareConcern : LifecycleAwareConcern, FragmentConcern {
    override fun onAttach(lifecycleOwner: LifecycleOwner) {
        // Fragments are routed to the fragment overload so view-lifecycle callbacks are also
        // wired; other owners get only the plain attach.
        if (lifecycleOwner is Fragment) onAttach(fragment = lifecycleOwner)
        else super.onAttach(lifecycleOwner)
    }

    /**
     * Attaches this concern to the fragment's lifecycle and to the lifecycle of its view
     *
     * @param fragment The fragment that the concerns will be attached
     */
    fun onAttach(fragment: Fragment) {
        fragment.lifecycle.addObserver(this)
        // Observed with the fragment as owner, so the observation ends when the fragment is
        // destroyed; a new view lifecycle is emitted each time the view is recreated.
        fragment.viewLifecycleOwnerLiveData.observe(fragment) {
            // A new observer is added to each view lifecycle, so onViewCreated and onDestroyView
            // fire once per view instance.
            it.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    // Mapped from the view lifecycle's ON_CREATE, not from the fragment's
                    // onViewCreated callback.
                    onViewCreated(fragment)
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    onDestroyView(fragment)
                }
            })
        }
    }

    /**
     * Called when the lifecycle of the fragment's view is created
     *
     * @param fragment The fragment that the concerns will be attached
     */
    fun onViewCreated(fragment: Fragment)

    /**
     * Called when the lifecycle of the fragment's view is destroyed
     *
     * @param fragment The fragment that the concerns will be attached
     */
    fun onDestroyView(fragment: Fragment)
}
