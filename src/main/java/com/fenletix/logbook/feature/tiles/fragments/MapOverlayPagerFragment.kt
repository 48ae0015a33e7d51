/*
 * Hosts the map overlay pages and remembers the last page viewed. onPause saves the pager index to
 * preferences, and onResume restores it unless goto is set.
 */
package com.fenletix.logbook.feature.tiles.fragments

import android.content.Context
import com.fenletix.android.ui.adapters.EnhancedFragmentStateAdapter
import com.fenletix.android.support.lifecycleProperty
import com.fenletix.logbook.feature.tiles.R
import com.fenletix.logbook.feature.tiles.TilesPreferences
import com.fenletix.logbook.feature.tiles.adapters.MapOverlayPagerAdapter
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MapOverlayPagerFragment : Hilt_MapOverlayPagerFragment(R.string.map_overlays) {
	/** Page a caller asks to show instead of the one last shown */
	var goto: Int? by lifecycleProperty(null)

	override fun onCreatePagerAdapter(context: Context): EnhancedFragmentStateAdapter =
		MapOverlayPagerAdapter(context, this)

	override fun onPause() {
		super.onPause()
		binding?.pager?.let { pager ->
			TilesPreferences.PagerIndex.set(applicationContext, pager.currentItem)
		}
	}

	override fun onResume() {
		super.onResume()
		if (goto == null) {
			// Capped at the last page, so a saved index past a smaller adapter is not used. With
			// no adapter, itemCount falls back to 1, which gives page 0.
			binding?.pager?.setCurrentItem(minOf((binding?.pager?.adapter?.itemCount ?: 1) - 1, TilesPreferences.PagerIndex.get(applicationContext)), false)
		}
	}
}
