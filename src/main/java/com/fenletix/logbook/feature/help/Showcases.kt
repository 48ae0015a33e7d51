package com.fenletix.logbook.feature.help

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.support.RuntimeConfig
import com.fenletix.android.ui.fragments.EnhancedFragment
import com.fenletix.logbook.R
import uk.co.deanwild.materialshowcaseview.IShowcaseListener
import uk.co.deanwild.materialshowcaseview.MSAction
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig
import uk.co.deanwild.materialshowcaseview.ShowcaseTooltip
import uk.co.deanwild.materialshowcaseview.shape.CircleShape
import uk.co.deanwild.materialshowcaseview.shape.NoShape
import uk.co.deanwild.materialshowcaseview.shape.OvalShape
import uk.co.deanwild.materialshowcaseview.shape.RectangleShape
import uk.co.deanwild.materialshowcaseview.shape.Shapes
import uk.co.deanwild.materialshowcaseview.target.ViewTarget

/**
 * Registered showcase builders, grouped by key
 */
val registeredShowcases = mutableMapOf<String, Any>()

/**
 * Build a single showcase in the fragment
 *
 * @receiver the context fragment
 * @param target the view that should be highlighted
 * @param contentTextRes the string resource ID for the description string
 * @param tooltipTextRes the string resource ID for the tooltip string (when null, no tooltip will be created)
 * @param shapes the shape of the highlighted area
 * @param onDisplay what should happen when the showcase is shown
 * @param onDismiss what should happen when the showcase get dismissed
 * @return the showcase view object, or null when there is no visible target
 */
fun Fragment.build(
    target: View?,
    @StringRes contentTextRes: Int? = null,
    @StringRes tooltipTextRes: Int? = null,
    shapes: Shapes = Shapes.RECTANGLE,
    onDisplay: (MaterialShowcaseView?) -> Unit = {},
    onDismiss: (MaterialShowcaseView?) -> Unit = {}
): MaterialShowcaseView? {
    val showcases = mutableListOf<MaterialShowcaseView>()
    activity?.also { activity ->
        val tooltip = tooltipTextRes?.let { res ->
            ShowcaseTooltip.build(activity).apply {
                corner(0)
                text(res)
            }
        }
        // A missing or GONE target yields null, even though the tooltip above was already created
        // and is then dropped.
        if ((target == null) || (target.visibility == View.GONE)) return null
        showcases += MaterialShowcaseView(activity).apply {
            setTarget(ViewTarget(target))
            contentTextRes?.also { setContentText(activity.getString(it)) }
            tooltip?.also { setToolTip(it) }
            setRenderOverNav(true)
            setPreviousText(activity.getString(R.string.showcase_common_previous))
            setNextText(activity.getString(R.string.showcase_common_next))
            // The close button is shown only for showcases without a tooltip.
            if (tooltipTextRes == null)
                setCloseText(activity.getString(R.string.showcase_common_close))
            setDismissOnTouch(true)
            setTargetTouchable(true)
            addShowcaseListener(object : IShowcaseListener {
                override fun onShowcaseDisplayed(view: MaterialShowcaseView?, action: MSAction) {
                    onDisplay(view)
                }

                override fun onShowcaseDismissed(view: MaterialShowcaseView?, action: MSAction) {
                    onDismiss(view)
                }
            })
            setMaskColor(ContextCompat.getColor(activity, R.color.showcaseMask))
            // The shape is picked only when a target is set and no shape has been assigned yet, so
            // an existing shape is kept.
            targetInternal?.also { target ->
                if (shape == null) {
                    when (shapes) {
                        Shapes.NO_SHAPE -> setShape(NoShape())
                        Shapes.CIRCLE -> setShape(CircleShape(target))
                        Shapes.OVAL -> setShape(OvalShape(target))
                        Shapes.RECTANGLE -> setShape(RectangleShape(target.bounds))
                    }
                }
            }

            // Runs after the shape choice so that a newly created shape also gets the padding.
            shape?.setPadding(shapePadding)
        }
    }
    // The list holds at most one view, so this is the built showcase or null when there is no
    // activity.
    return showcases.firstOrNull()
}

/**
 * Registers a showcase that the screens without their own tour ([HelpConcern.content]) show, built
 * in the screen's fragment
 */
fun registerShowcase(builder: Fragment.() -> MaterialShowcaseView?) {
    // Every builder is kept as one list under the "showcasesMap" key; another value type stored
    // under that key makes the cast fail on the next call.
    @Suppress("UNCHECKED_CAST")
    (registeredShowcases.getOrPut("showcasesMap") { mutableListOf<Fragment.() -> MaterialShowcaseView?>() } as MutableList<Fragment.() -> MaterialShowcaseView?>).add(builder)
}

/**
 * Builds and starts a showcase sequence unless it has already been finished
 *
 * @param id the sequence ID
 * @param reset whether the stored status of the sequence should be reset first
 * @param body the sequence content
 */
fun EnhancedFragment<*>.wrapper(
    id: String,
    reset: Boolean,
    body: MaterialShowcaseSequence.() -> Unit
): MaterialShowcaseSequence? {
    // Returns null when the fragment has no activity, when the stored status of the sequence is -1
    // or when building it throws.
    return activity?.let { activity ->
        if (reset) activity.getSharedPreferences(
            "material_showcaseview_prefs",
            Context.MODE_PRIVATE
        )?.edit()?.putInt("status_$id", 0)?.apply()
        // -1 marks a finished sequence
        if (!RuntimeConfig.testing
            && (activity.getSharedPreferences(
                "material_showcaseview_prefs",
                Context.MODE_PRIVATE
            ).getInt("status_$id", 0)) != -1
        ) {
            try {
                val config = ShowcaseConfig().apply {
                    delay = 500L // half second between each showcase view
                }

                MaterialShowcaseSequence(activity, id).run {
                    // Checked again through the sequence's own preference manager; a finished
                    // sequence returns null without running body.
                    if (prefsManager.getSequenceStatus() == -1) {
                        null
                    } else {
                        setConfig(config)
                        finalDismissText = "GOT IT"
                        body()
                        // A single-use sequence that body marked finished is not resumed, while
                        // every other sequence resumes from its stored status.
                        if (!isSingleUse || prefsManager.getSequenceStatus() != -1) {
                            resume(prefsManager.getSequenceStatus())
                        }
                        this
                    }
                }
            } catch (ex: Exception) {
                // Any failure while building or resuming is recorded in Crashlytics and the result
                // becomes null, so the fragment carries on without a showcase.
                FirebaseCrashlytics.getInstance().recordException(ex)
                null
            }
        } else null
    }
}
