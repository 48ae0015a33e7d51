/*
 * Holds the UI settings: the selected theme, which reads its key and default from string
 * resources, and the screenAlwaysOn boolean, which defaults to false.
 */
package com.fenletix.android.ui

import com.fenletix.android.preferences.BooleanPreferences
import com.fenletix.android.preferences.Preferences
import com.fenletix.android.ui.model.Theme

object UiPreferences {
	object SelectedTheme : Preferences<Theme>(Theme::class, R.string.preferences_theme_key, R.string.preferences_theme_default)
	object ScreenAlwaysOn : BooleanPreferences("screenAlwaysOn", false)
}
