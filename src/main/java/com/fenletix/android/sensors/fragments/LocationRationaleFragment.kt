/*
 * Shows a screen explaining why location access is needed, then either asks for the location
 * permissions or returns home. onCreateView inflates the layout, fills the icon, title and two
 * paragraphs from strings the injected plugin supplies, and wires the two buttons. Declining and
 * the permission result both navigate home through Action.call with the injected Interaction. The
 * action bar is hidden on create and shown again in onDetach, and the fullscreen window flags
 * follow the same pairing, so the two methods must change together.
 */
package com.fenletix.android.sensors.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Space
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.fenletix.android.interaction.Action
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.sensors.R
import com.fenletix.android.sensors.SensorsPlugin
import com.fenletix.android.sensors.sensors.LocationSensor
import com.fenletix.android.support.lifecycleProperty
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class LocationRationaleFragment : Hilt_LocationRationaleFragment() {
    /**
     * Used by the decline button and the permission callback to navigate home. Being lateinit, it
     * throws if read before Hilt injects the fragment.
     */
    @Inject
    protected lateinit var interaction: Interaction

    @Inject
    protected lateinit var sensorsPlugin: SensorsPlugin

    /**
     * Read in onCreateView and again in onDetach. Set it before the view is created for it to take
     * effect, and keep the same value until detach so the window flags added on create are
     * cleared.
     */
    var isFullscreen: Boolean by lifecycleProperty(false)

    /**
     * Registered in a property initializer, so it is registered while the fragment is constructed,
     * before it is created. The callback ignores the grant map, so home is shown whether the user
     * grants or denies.
     */
    val requestLocationPermissions = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { Action.call(R.id.action_show_home, interaction) }

    @Suppress("DEPRECATION")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_rationale, container, false)
        (activity as? AppCompatActivity)?.supportActionBar?.hide()
        if (isFullscreen) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            // These flags are deprecated, hence the suppression. Setting them replaces any earlier
            // visibility bits on the decor view rather than adding to them.
            activity?.window?.decorView?.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_FULLSCREEN
        }
        // The innermost block always returns the view; every missing view throws.
        return ViewBindings.findChildViewById<MaterialButton>(view, R.id.buttonNoThanks)?.also { buttonNoThanks ->
            ViewBindings.findChildViewById<MaterialButton>(view, R.id.buttonTurnOn)?.also { buttonTurnOn ->
                ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.image_icon)?.also { imageIcon ->
                    ViewBindings.findChildViewById<Space>(view, R.id.space)?.also {
                        ViewBindings.findChildViewById<Space>(view, R.id.space2)?.also {
                            ViewBindings.findChildViewById<MaterialTextView>(view, R.id.text_paragraph_1)?.also { textParagraph1 ->
                                ViewBindings.findChildViewById<MaterialTextView>(view, R.id.text_paragraph_2)?.also { textParagraph2 ->
                                    ViewBindings.findChildViewById<MaterialTextView>(view, R.id.text_title)?.also { textTitle ->
                                        (view as ConstraintLayout).apply {
                                            // Runs inside apply on the root ConstraintLayout, so
                                            // context here is the layout's context.
                                            imageIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_location_on_48dp))
                                            textTitle.text = getText(R.string.dialog_required_location_title)
                                            // The plugin supplies a string resource ID, so each
                                            // host app decides the wording of the foreground
                                            // paragraph.
                                            textParagraph1.text = getText(sensorsPlugin.locationCollectionInForegroundConditions)
                                            // A blank string hides the paragraph with GONE, so it
                                            // takes no space. For example, an empty or
                                            // whitespace-only background text leaves only the
                                            // title and paragraph 1 visible.
                                            if (textParagraph1.text.isBlank()) textParagraph1.visibility = View.GONE
                                            textParagraph2.text = getText(sensorsPlugin.locationCollectionInBackgroundConditions)
                                            if (textParagraph2.text.isBlank()) textParagraph2.visibility = View.GONE
                                        }
                                        buttonNoThanks.setOnClickListener {
                                            Action.call(R.id.action_show_home, interaction)
                                        }
                                        buttonTurnOn.setOnClickListener {
                                            // Requests every permission in
                                            // LocationSensor.PERMISSIONS in one system dialog. The
                                            // outcome arrives in the callback registered above.
                                            requestLocationPermissions.launch(LocationSensor.PERMISSIONS.toTypedArray())
                                        }
                                        // This is a non-local return from onCreateView out of the
                                        // inline also lambdas. It is the only path that does not
                                        // throw.
                                        return view
                                    }
                                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.text_title)}")
                                }
                                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.text_paragraph_2)}")
                            }
                                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.text_paragraph_1)}")
                        }
                            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.space2)}")

                    }
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.space)}")
                }
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.image_icon)}")
            }
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.buttonTurnOn)}")
        }
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.buttonNoThanks)}")
    }

    @Suppress("DEPRECATION")
    override fun onDetach() {
        if (isFullscreen) {
            // Resets to VISIBLE, which clears both hidden-bar flags set when the view was created.
            activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
        (activity as? AppCompatActivity)?.supportActionBar?.show()
        // The super call comes last, after the window and action bar are restored through activity
        // above.
        super.onDetach()
    }
}
