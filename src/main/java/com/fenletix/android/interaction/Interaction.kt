package com.fenletix.android.interaction

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.fenletix.android.support.AppRegistry

/**
 * Navigation between the screens of one activity (in its [AppRegistry.mainActivityContainerId]) and
 * its progress indicator.
 */
class Interaction(val context: Context, val activity: FragmentActivity, val fragmentManager: FragmentManager) {

    /** Horizontal progress bar laid over the top of the activity's content, added on first use */
    val progressBar: ProgressBar by lazy {
        // Built lazily so that it is added to the content view only after the activity has set it
        // up; without a content view the bar is made but never attached.
        ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal).also {
            it.visibility = View.GONE
            activity.findViewById<ViewGroup>(android.R.id.content)
                ?.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        }
    }

    /**
     * Shows [fragment] on top of the current one; [goBack] returns.
     */
    fun goto(fragment: Fragment) {
        fragmentManager.beginTransaction()
            .replace(AppRegistry.mainActivityContainerId, fragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Shows [fragment] as the first screen, dropping the screens gone through before.
     */
    fun startWith(fragment: Fragment) {
        // Popping with a null name and the inclusive flag drops every back stack entry, so the new
        // first screen has nothing to return to.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        fragmentManager.beginTransaction()
            .replace(AppRegistry.mainActivityContainerId, fragment)
            .commit()
    }

    /**
     * Returns to the previous screen, or leaves the activity from the first one.
     */
    fun goBack() {
        // An empty back stack means the current screen is the first one, so going back leaves the
        // activity.
        if (fragmentManager.backStackEntryCount > 0) fragmentManager.popBackStack() else activity.finish()
    }

    /** Shows or hides an indeterminate progress */
    fun setProgressVisibility(visible: Boolean) = activity.runOnUiThread {
        // Runs on the UI thread, so workers may call it; it always resets to indeterminate,
        // whatever a counted progress set before.
        progressBar.isIndeterminate = true
        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Shows [progress] of [max]; a negative progress is indeterminate and one over [max] (work done)
     * hides the bar.
     */
    fun setProgressVisibility(progress: Int, max: Int) = activity.runOnUiThread {
        // Example: showProgress(3, 0) becomes (-1, 0), which is indeterminate with progress 0 and
        // visible because -1 is not over 0. The call (11, 10) hides the bar.
        progressBar.isIndeterminate = progress < 0
        progressBar.max = max
        // A negative progress only marks the bar as indeterminate, so it is raised to 0 before
        // being shown.
        progressBar.progress = progress.coerceAtLeast(0)
        progressBar.visibility = if (progress > max) View.GONE else View.VISIBLE
    }

    /** Shows [current] of [total], indeterminate while the total is unknown (0) */
    fun showProgress(current: Int, total: Int) = setProgressVisibility(if (total > 0) current else -1, total)

    /**
     * Shared by every activity for the whole process; nothing here removes entries, and a later
     * result from the same screen class replaces the earlier one.
     */
    companion object {
        /**
         * Results that a screen leaves for the one that opened it, by the simple class name of the
         * screen giving the result
         */
        val fragmentResults: MutableMap<String, Any?> = mutableMapOf()
    }
}
