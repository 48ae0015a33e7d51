package com.fenletix.android.ui.concerns

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.work.WorkInfo
import androidx.work.WorkQuery
import androidx.work.impl.WorkManagerImpl
import com.fenletix.android.concerns.FragmentLifecycleAwareConcern
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.support.property

class WorkerProgressConcern(val context: Context, val activity: ComponentActivity, val interaction: Interaction) : FragmentLifecycleAwareConcern {
	private val actionBar by lazy { (activity as? AppCompatActivity)?.supportActionBar }

	private val workManager by lazy { WorkManagerImpl.getInstance(context) }

	private val workInfoItems by lazy { workManager.getWorkInfosLiveData(WorkQuery.fromStates(WorkInfo.State.RUNNING)) }

	private var previousSubTitle by property<CharSequence?>(activity)

	private var isSubTitleUsed by property(activity, false)

	override fun onResume(owner: LifecycleOwner) {
		// A non-blank subtitle at resume, other than the progress message shown here, means it is used elsewhere, and it is left untouched.
		val isOwnSubTitle = !isSubTitleUsed && currentState.second != null && actionBar?.subtitle?.toString() == currentState.first
		if (!isOwnSubTitle) {
			isSubTitleUsed = actionBar?.subtitle?.isNotBlank() == true
			previousSubTitle = actionBar?.subtitle
		}

		update(currentState.first, currentState.second)

		workInfoItems.observe(owner) { workInfoList ->
			// show info about the "best" WorkInfo object
			if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
				// Items without a "progressPercent" value fall back to Int.MIN_VALUE. They lose in maxBy
				// and are then dropped by takeIf, so workInfo is null when no unfinished worker
				// reports progress.
				val workInfo = workInfoList
					.filterNot { it.state.isFinished }
					.maxByOrNull { it.progress.getInt("progressPercent", Int.MIN_VALUE) }
					?.takeIf { it.progress.getInt("progressPercent", Int.MIN_VALUE) != Int.MIN_VALUE }
				val progressMessage = workInfo?.progress?.getString("progressMessage")
				// A missing percentage becomes Int.MAX_VALUE rather than null, so the progress
				// indicator still shows.
				val progressPercentage = workInfo?.progress?.getInt("progressPercent", Int.MAX_VALUE)
				currentState = Pair(progressMessage, progressPercentage)
				update(progressMessage, progressPercentage)
			}

		}
	}

	override fun onViewCreated(fragment: Fragment) = Unit

	override fun onDestroyView(fragment: Fragment) = Unit

	fun update(message: String?, progress: Int?) {
		if (progress != null) {
			if (!isSubTitleUsed) {
				actionBar?.subtitle = message
			}
			interaction.setProgressVisibility(progress, 100)
		} else {
			// This clears the shared state so later resumes do not show stale progress.
			currentState = Pair(null, null)
			if (!isSubTitleUsed) {
				actionBar?.subtitle = previousSubTitle
			}
			interaction.setProgressVisibility(false)
		}
	}

	companion object {
		/**
		 * This is shared by all instances, so a recreated activity redraws the last progress in
		 * onResume before the LiveData emits.
		 */
		var currentState: Pair<String?, Int?> = Pair(null, null)
	}
}
