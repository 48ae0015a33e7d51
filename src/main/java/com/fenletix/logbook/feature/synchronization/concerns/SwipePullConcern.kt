/*
 * Runs a pull of one synchronization from a fragment and shows its progress through the
 * interaction. pull builds the definition from synchronizationGetter, stores it in a
 * fragment-backed property, launches the pull on ioScope and waits for it. onPause cancels that
 * job, so a waiting pull resumes and hides the progress indicator.
 */
package com.fenletix.logbook.feature.synchronization.concerns

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import com.fenletix.android.concerns.FragmentLifecycleAwareConcern
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.support.property
import com.fenletix.logbook.feature.synchronization.synchronization.SynchronizationDefinition

import java.util.Date
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Pulling data from the remote
 */
class SwipePullConcern(val context: Context,
                       val ioScope: CoroutineScope,
                       val ioDispatcher: CoroutineDispatcher,
                       val interaction: Interaction,
                       fragment: Fragment)
	: FragmentLifecycleAwareConcern {
	// MEMBERS

	var synchronizationGetter: ((context: Context,
								 progressCallback: (suspend (type: String, current: Int, total: Int) -> Unit)?) -> SynchronizationDefinition<*>)? = null
	/**
	 * Delegated to the fragment's property helper. Every pull overwrites it, and it stays null
	 * when no getter is set.
	 */
	var synchronization: SynchronizationDefinition<*>? by fragment.property()
	private var synchronizationJob: Job? = null


	// LIFECYCLE

	override fun onViewCreated(fragment: Fragment) {
	}

	override fun onDestroyView(fragment: Fragment) {
	}

	override fun onAttach(owner: LifecycleOwner) {
		super<FragmentLifecycleAwareConcern>.onAttach(owner)
	}

	override fun onPause(owner: LifecycleOwner) {
		// Cancelling here lets a pull suspended in join resume and hide the progress. Clearing the
		// reference leaves a later pause nothing to cancel.
		synchronizationJob?.cancel()
		synchronizationJob = null
		super<FragmentLifecycleAwareConcern>.onPause(owner)
	}

	override fun onAttach(fragment: Fragment) {
		super<FragmentLifecycleAwareConcern>.onAttach(fragment)
	}


	// INAPP

	suspend fun pull() {
		coroutineScope {
			interaction.setProgressVisibility(visible = true)
			// With a null getter, synchronization becomes null and the launched job does nothing.
			synchronization = synchronizationGetter?.invoke(context) { _, current, total ->
				// Progress is shown on the UI thread by the interaction
				interaction.showProgress(current = current, total = total)
			}
			try {
				synchronizationJob = ioScope.launch {
					synchronization?.pull(synchronizedBefore = Date(0))
				}.apply {
					// join suspends until the IO job completes or is cancelled. It throws only if
					// this calling coroutine is itself cancelled.
					join()
				}
			} catch (e: CancellationException) {
				// Cancelled pull only hides the progress
			}
			interaction.setProgressVisibility(visible = false)
		}
	}
}
