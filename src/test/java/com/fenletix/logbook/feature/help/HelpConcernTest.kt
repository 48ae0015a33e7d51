/*
 * Checks that HelpConcern shows a screen's tour once and shows it again when asked to reset. The
 * test attaches a PlainScreen to a plain activity and registers two showcase steps. It calls
 * startShowcase through a helper that lets the main looper run for a second and then collects
 * every MaterialShowcaseView under the decor view. The first step is closed by clicking its Close
 * button.
 */
package com.fenletix.logbook.feature.help

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.fenletix.anchor_alarm.R
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.ui.fragments.EnhancedFragment
import com.fenletix.testing.initFirebase
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView

/** A screen without a tour of its own */
class PlainScreen : EnhancedFragment<ViewBinding>(0) {
    /**
     * A bare View is enough for the fragment to have a view.
     */
    override fun onCreateView(inflater: android.view.LayoutInflater, container: ViewGroup?, savedInstanceState: android.os.Bundle?) =
        View(inflater.context)
}

@RunWith(RobolectricTestRunner::class)
class HelpConcernTest {
    /**
     * Walks the view tree depth first and returns each showcase it meets, without looking inside
     * it.
     */
    private fun ViewGroup.showcases(): List<MaterialShowcaseView> = (0 until childCount).map(::getChildAt).flatMap {
        if (it is MaterialShowcaseView) listOf(it) else (it as? ViewGroup)?.showcases().orEmpty()
    }

    @Test
    fun aTourShowsItsFirstStepOnceAndAgainWhenReset() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get().apply { setTheme(R.style.Theme_MaterialComponents_Light_DarkActionBar) }
        controller.setup()
        initFirebase(activity)
        val screen = PlainScreen()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        // Two steps are registered, but a start must put only the first one on screen.
        registerShowcase { build(view, R.string.help) }
        registerShowcase { build(view, R.string.demo) }
        val help = HelpConcern(Interaction(activity, activity, activity.supportFragmentManager), screen, Handler(Looper.getMainLooper()))
        val decor = activity.window.decorView as ViewGroup
        fun start(reset: Boolean): List<MaterialShowcaseView> {
            help.startShowcase(reset)
            // Lets posts delayed by up to one second run, so a step shown after a delay is already
            // in the tree.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            return decor.showcases()
        }

        val first = start(false).single()
        // The showcase's first child holds its content, and that content's last child is the row
        // of buttons searched for Close.
        val buttons = (first.getChildAt(0) as ViewGroup).let { it.getChildAt(it.childCount - 1) as ViewGroup }
        (0 until buttons.childCount).map { buttons.getChildAt(it) as Button }.first { it.text == "Close" }.performClick()
        assertEquals(emptyList<MaterialShowcaseView>(), decor.showcases())
        // Once the tour is closed, a start without reset shows nothing.
        assertEquals(emptyList<MaterialShowcaseView>(), start(false))
        assertEquals(1, start(true).size)
    }
}
