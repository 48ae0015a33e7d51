/*
 * Holds the saved tiles pager index, an Int stored under tilesPagerIndex, defaulting to 0.
 */
package com.fenletix.logbook.feature.tiles

import com.fenletix.android.preferences.Preferences

object TilesPreferences {
	object PagerIndex : Preferences<Int>("tilesPagerIndex", 0)
}
