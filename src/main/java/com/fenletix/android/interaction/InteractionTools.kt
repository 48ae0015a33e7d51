package com.fenletix.android.interaction

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.activity.ComponentActivity
import androidx.annotation.IdRes
import androidx.annotation.MenuRes
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Creates the notification channels the application posts to: "channel_task" for work in progress
 * and "channel_notification" for alerts.
 */
fun Context.createNotificationChannels() {
    // Creating a channel that already exists only updates its name, so this may run at every
    // start. With no NotificationManager, no channel is made.
    getSystemService(NotificationManager::class.java)?.createNotificationChannels(listOf(
        NotificationChannel("channel_task", getString(R.string.channel_task), NotificationManager.IMPORTANCE_LOW),
        NotificationChannel("channel_notification", getString(R.string.channel_notification), NotificationManager.IMPORTANCE_HIGH)))
}

/** Opens the application's page in the store (in the browser when no store app is there) */
fun Activity.gotoAppStore() {
    try {
        // Only a store app handles the market scheme; without one the ActivityNotFoundException
        // falls back to the store's web page.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (e: ActivityNotFoundException) {
        // This start is not guarded, so a device with no browser either lets the exception
        // through.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
    }
}

/** Menu item [id] is visible while [condition] holds */
fun showsWhen(@IdRes id: Int, condition: (MenuItem) -> Boolean): Pair<Int, (MenuItem) -> Boolean> = id to condition

/** Menu item of this id is visible or not */
infix fun Int.showsWhen(visible: Boolean): Pair<Int, (MenuItem) -> Boolean> = this to { _ -> visible }

/** Choosing menu item [id] runs [body] */
fun calls(@IdRes id: Int, body: (MenuItem) -> Unit): Pair<Int, (MenuItem) -> Boolean> = id to { item -> body(item); true }

/**
 * Adds a menu to the activity while this fragment's view is resumed: [menuId] inflated (if given),
 * then [onCreateMenuListener]; before each showing the [visibilityMap] conditions are applied, then
 * [onPrepareMenuListener]; a chosen item runs its entry of [onMenuItemListeners].
 */
fun Fragment.addMenuProvider(
    @MenuRes menuId: Int? = null,
    visibilityMap: Map<Int, (MenuItem) -> Boolean> = emptyMap(),
    onMenuItemListeners: Map<Int, (MenuItem) -> Boolean> = emptyMap(),
    onPrepareMenuListener: ((Menu, MenuInflater) -> Unit)? = null,
    onCreateMenuListener: ((Menu, MenuInflater) -> Unit)? = null,
) = requireActivity().addMenuProvider(menuId, visibilityMap, onMenuItemListeners, onPrepareMenuListener,
    onCreateMenuListener, viewLifecycleOwner)

/** Same as [Fragment.addMenuProvider], while [owner] (by default this activity) is resumed */
fun ComponentActivity.addMenuProvider(
    @MenuRes menuId: Int? = null,
    visibilityMap: Map<Int, (MenuItem) -> Boolean> = emptyMap(),
    onMenuItemListeners: Map<Int, (MenuItem) -> Boolean> = emptyMap(),
    onPrepareMenuListener: ((Menu, MenuInflater) -> Unit)? = null,
    onCreateMenuListener: ((Menu, MenuInflater) -> Unit)? = null,
    owner: LifecycleOwner = this,
) = addMenuProvider(object : MenuProvider {
    // The listener runs after inflation so that it can change or add to the inflated items.
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuId?.let { menuInflater.inflate(it, menu) }
        onCreateMenuListener?.invoke(menu, menuInflater)
    }

    override fun onPrepareMenu(menu: Menu) {
        // Ids missing from the menu are skipped. The conditions are applied before
        // onPrepareMenuListener, so the listener has the last word on visibility.
        visibilityMap.forEach { (id, condition) -> menu.findItem(id)?.let { it.isVisible = condition(it) } }
        // onPrepareMenu gets no inflater, so the activity's own menuInflater is passed on.
        onPrepareMenuListener?.invoke(menu, menuInflater)
    }

    // Returning false for ids without a listener lets other menu providers and the fragments
    // handle the item.
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean =
        onMenuItemListeners[menuItem.itemId]?.invoke(menuItem) ?: false
}, owner, Lifecycle.State.RESUMED)
