/*
 * Runs a real WorkManager on the activity's context and checks that WorkerProgressConcern mirrors
 * a running worker's progress in the activity: its message as the action bar subtitle and its
 * percent on the interaction's progress bar. The Backup worker publishes progress once and then
 * suspends until cancelled, so the progress stays current until the test cancels all work. Polling
 * with the main looper idled lets the work state reach the UI before each assertion.
 */
package com.fenletix.android.ui.concerns

import androidx.work.impl.WorkManagerImpl
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.work.Configuration
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.fenletix.anchor_alarm.R
import com.fenletix.android.interaction.Interaction
import kotlinx.coroutines.awaitCancellation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WorkerProgressConcernTest {
    /** Reports its progress the way the application's workers do, then keeps running */
    class Backup(context: Context, parameters: WorkerParameters) : CoroutineWorker(context, parameters) {
        override suspend fun doWork(): Result {
            setProgress(workDataOf("progressPercent" to 40, "progressMessage" to "Backing up"))
            // Suspends until the work is cancelled, so the worker stays running and never returns
            // a Result.
            awaitCancellation()
        }
    }

    @Test
    fun runningWorkersProgressShowsInTheActivity() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup so that the activity gets an action bar to show the
        // subtitle on.
        val activity = controller.get().apply { setTheme(R.style.Theme_MaterialComponents_Light_DarkActionBar) }
        controller.setup()
        // Installs a WorkManager with default configuration as the instance getInstance returns.
        WorkManagerImpl.setDelegate(WorkManagerImpl(activity, Configuration.Builder().build()))
        val interaction = Interaction(activity.applicationContext, activity, activity.supportFragmentManager)
        val fragment = Fragment()
        // The concern is attached to the fragment before the fragment is added to the activity.
        WorkerProgressConcern(activity.applicationContext, activity, interaction).onAttach(fragment)
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitNow()

        // Polls until the subtitle's presence matches shown or 10 s pass; it does not fail on
        // timeout, and the assertions after it report the outcome.
        fun awaitSubtitle(shown: Boolean) {
            val deadline = System.currentTimeMillis() + 10_000
            while ((activity.supportActionBar?.subtitle != null) != shown && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        WorkManager.getInstance(activity).enqueue(OneTimeWorkRequestBuilder<Backup>().build())
        awaitSubtitle(shown = true)

        assertEquals("Backing up", activity.supportActionBar?.subtitle)
        assertEquals(View.VISIBLE, interaction.progressBar.visibility)
        // The progressPercent of 40 goes to the bar unchanged.
        assertEquals(40, interaction.progressBar.progress)
        // paused and resumed while it shows, the subtitle is still the concern's own, and it goes with the work
        controller.pause().resume()
        // get waits for the cancellation to be recorded before polling for the subtitle to go.
        WorkManager.getInstance(activity).cancelAllWork().result.get()
        awaitSubtitle(shown = false)
        assertEquals(null, activity.supportActionBar?.subtitle)
    }
}
