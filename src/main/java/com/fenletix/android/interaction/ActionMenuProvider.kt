package com.fenletix.android.interaction

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider

/**
 * The main menu (an item per screen [Action]); runs the registered [Action] whose id a chosen menu item has.
 */
class ActionMenuProvider(private val interaction: Interaction) : MenuProvider {
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) = menuInflater.inflate(R.menu.main, menu)

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = Action.call(menuItem.itemId, interaction)
}
