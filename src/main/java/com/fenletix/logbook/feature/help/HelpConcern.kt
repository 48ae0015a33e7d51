package com.fenletix.logbook.feature.help

import android.os.Handler
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.fenletix.android.concerns.FragmentLifecycleAwareConcern
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.ui.fragments.EnhancedFragment
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView

/**
 * Help of a screen: its showcase tour ([content], the registered showcases unless the screen has
 * its own), started by [startShowcase], and a help item in the menu, shown while [condition] holds
 * for the state of the fragment, that opens the help pages ([HtmlPageFragment]).
 */
class HelpConcern(val interaction: Interaction, val fragment: Fragment, val mainHandler: Handler) :
    FragmentLifecycleAwareConcern, MenuProvider {

    /**
     * Checked against the current lifecycle state both when the tour starts and when the menu is
     * prepared.
     */
    var condition: (Lifecycle.State) -> Boolean = { true }

    /** Shows the tour (again, though it was finished, when reset) */
    var content: ((Boolean) -> Any?)? = { reset ->
        @Suppress("UNCHECKED_CAST")
        val showcases = registeredShowcases["showcasesMap"] as List<Fragment.() -> MaterialShowcaseView?>?
        showcases?.let { (fragment as? EnhancedFragment<*>)?.wrapper(fragment::class.java.name, reset) { it.forEach { addSequenceItem(fragment.it()) } } }
    }

    /** Shows the tour on the main thread when the condition holds */
    fun startShowcase(reset: Boolean) {
        // Posting defers the check, so the lifecycle state is read when the task runs and not when
        // this is called.
        mainHandler.post { if (condition(fragment.lifecycle.currentState)) content?.invoke(reset) }
    }

    /**
     * The provider is tied to the view lifecycle, so the item goes away with the view and
     * onDestroyView has nothing to undo.
     */
    override fun onViewCreated(fragment: Fragment) = fragment.requireActivity().addMenuProvider(this, fragment.viewLifecycleOwner)

    override fun onDestroyView(fragment: Fragment) = Unit

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menu.add(Menu.NONE, R.id.action_help, Menu.NONE, R.string.help).setIcon(R.drawable.ic_help)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }

    override fun onPrepareMenu(menu: Menu) {
        // Setting content to null hides the help item as well as the tour.
        menu.findItem(R.id.action_help)?.isVisible = content != null && condition(fragment.lifecycle.currentState)
    }

    /**
     * Returns false for other items so other menu handlers can take them.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean =
        (menuItem.itemId == R.id.action_help).also { if (it) interaction.goto(HtmlPageFragment()) }
}
