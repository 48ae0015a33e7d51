package com.fenletix.android.ui.concerns

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.fenletix.android.concerns.FragmentLifecycleAwareConcern
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.ui.model.FabItemActionMapping

/**
 * Floating action buttons of a fragment: while its view exists they are inflated over the activity's
 * content (by [setup]'s binding or inflate function), and each click runs its [FabItemActionMapping].
 * [switch] shows one of them; at first it is the one of the first mapping.
 */
class FabPresenterConcern(
    val context: Context,
    val mainHandler: Handler,
    val activity: ComponentActivity,
    val interaction: Interaction,
    val fragment: Fragment
) : FragmentLifecycleAwareConcern {
    private var mappings: Set<FabItemActionMapping> = emptySet()
    private var binding: ((LayoutInflater, ViewGroup) -> ViewBinding)? = null
    private var inflate: ((LayoutInflater, ViewGroup) -> Unit)? = null
    private var showFab = false
    private var selected: Int? = null
    private var fabs: List<View> = emptyList()

    /**
     * Defaults keep the current values, so one setting can be changed alone. Buttons and click
     * listeners follow at the next onViewCreated.
     */
    fun setup(
        mappings: Set<FabItemActionMapping> = this.mappings,
        binding: ((LayoutInflater, ViewGroup) -> ViewBinding)? = this.binding,
        inflate: ((LayoutInflater, ViewGroup) -> Unit)? = this.inflate,
        showFab: Boolean = this.showFab
    ) {
        this.mappings = mappings
        this.binding = binding
        this.inflate = inflate
        this.showFab = showFab
    }

    /** Shows or hides the buttons */
    fun show(show: Boolean) {
        showFab = show
        // The latest showFab is read when the post runs, not when it was made.
        mainHandler.post { fabs.forEach { it.visibility = if (showFab) View.VISIBLE else View.GONE } }
    }

    /** Shows only the button [id] of the mapped ones */
    fun switch(id: Int) {
        selected = id
        mainHandler.post {
            // Only mapped ids are toggled; other views keep their visibility.
            mappings.forEach { mapping -> find(mapping.id)?.visibility = if (mapping.id == id) View.VISIBLE else View.GONE }
        }
    }

    private fun find(id: Int): View? = fabs.firstNotNullOfOrNull { it.findViewById(id) }

    override fun onViewCreated(fragment: Fragment) {
        // Without the activity's content view nothing is inflated and fabs stays as it was.
        val parent = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        // Children are counted before inflating, so the buttons are exactly the views binding or
        // inflate add after them.
        val count = parent.childCount
        LayoutInflater.from(activity).let { inflater ->
            binding?.invoke(inflater, parent)
            inflate?.invoke(inflater, parent)
        }
        fabs = (count until parent.childCount).map { parent.getChildAt(it) }
        mappings.forEach { mapping -> find(mapping.id)?.setOnClickListener { mapping.action(it) } }
        // Applies the visibility and the last selected button to the new views; with no selection,
        // the first mapping's button.
        show(showFab)
        (selected ?: mappings.firstOrNull()?.id)?.let { switch(it) }
    }

    override fun onDestroyView(fragment: Fragment) {
        // The buttons are removed from the activity's content with the view, so the next
        // onViewCreated does not add a second set.
        fabs.forEach { (it.parent as? ViewGroup)?.removeView(it) }
        fabs = emptyList()
    }
}
