/*
 * Applies the saved theme choice to a context. It sets AppCompat's app-wide default night mode.
 * For a forced Light or Dark theme, it returns a new context whose configuration carries that
 * night flag. Auto maps to no flag, so the same context comes back.
 */
package com.fenletix.android.ui

import android.content.Context
import android.content.res.Configuration
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.appcompat.app.AppCompatDelegate
import com.fenletix.android.ui.model.Theme

fun Context.updateSettings(): Context {
	val configuration = Configuration(resources?.configuration)

	val themeMode = when (UiPreferences.SelectedTheme.get(this)) {
		Theme.Auto -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
		Theme.Light -> AppCompatDelegate.MODE_NIGHT_NO
		Theme.Dark -> AppCompatDelegate.MODE_NIGHT_YES
	}
	val configurationMode = when (themeMode) {
		AppCompatDelegate.MODE_NIGHT_NO -> UI_MODE_NIGHT_NO
		AppCompatDelegate.MODE_NIGHT_YES -> UI_MODE_NIGHT_YES
		else -> null
	}

	AppCompatDelegate.setDefaultNightMode(themeMode)

	return if (configurationMode != null) {
		// The inverted mask clears only the night bits before the chosen flag is ORed in, so the
		// other uiMode bits are kept.
		configuration.uiMode = configurationMode or (configuration.uiMode and UI_MODE_NIGHT_MASK.inv())
		createConfigurationContext(configuration)
	} else this
}
