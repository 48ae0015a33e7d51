/*
 * Keeps the activity window's keep-screen-on flag in step with a stored preference. On create it
 * adds a menu whose toggle item flips its checked state, saves it and sets or clears the flag.
 * Before the menu shows, the checkbox is reset from the preference. On each resume the flag is
 * reapplied from it.
 */
package com.fenletix.android.ui.concerns

import android.content.Context
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.fenletix.android.concerns.ActivityConcern
import com.fenletix.android.concerns.LifecycleAwareConcern
import com.fenletix.android.interaction.addMenuProvider
import com.fenletix.android.ui.R
import com.fenletix.android.ui.UiPreferences

class KeepScreenAlwaysOnConcern(
	val context: Context,
	val activity: FragmentActivity
) : ActivityConcern, LifecycleAwareConcern {
	override fun onCreate(owner: LifecycleOwner) {
		activity.addMenuProvider(R.menu.screen_always_on,
			onMenuItemListeners = mapOf(R.id.action_screen_always_on_toggle to { menuItem ->
				menuItem.isChecked = !menuItem.isChecked
				// The new checked state is stored first, so the next onResume reapplies the same
				// choice.
				UiPreferences.ScreenAlwaysOn.set(context, menuItem.isChecked)
				if (menuItem.isChecked) {
					activity.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
				} else {
					activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
				}
				true
			}),
			onPrepareMenuListener = { menu, _ ->
				menu.findItem(R.id.action_screen_always_on_toggle)?.isChecked = UiPreferences.ScreenAlwaysOn.get(context)
			})
	}

	/**
	 * Reading the preference here makes the window match the stored value whenever the activity
	 * returns to the foreground.
	 */
	override fun onResume(owner: LifecycleOwner) {
		if (UiPreferences.ScreenAlwaysOn.get(context)) {
			activity.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
		} else {
			activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
		}
	}
}
