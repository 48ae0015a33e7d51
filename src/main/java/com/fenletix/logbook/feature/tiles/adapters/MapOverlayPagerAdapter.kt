/*
 * Serves the pager from one table of title resource and fragment constructor pairs, so the page
 * count, fragment creation, tab titles and item keys all index the same list and cannot drift
 * apart when a page is added or reordered.
 */
package com.fenletix.logbook.feature.tiles.adapters

import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.fenletix.android.ui.adapters.EnhancedFragmentStateAdapter
import com.fenletix.logbook.feature.tiles.R
import com.fenletix.logbook.feature.tiles.fragments.MapFileListFragment
import com.fenletix.logbook.feature.tiles.fragments.MapOverlayListFragment
import com.fenletix.logbook.feature.tiles.fragments.MapServerListFragment

/** Pages of the map layers screen: map servers, image overlays and MBTiles files. */
class MapOverlayPagerAdapter(private val context: Context, fragment: Fragment) : EnhancedFragmentStateAdapter(fragment) {
	private val pages = listOf<Pair<Int, () -> Fragment>>(
		R.string.map_servers to ::MapServerListFragment,
		R.string.map_overlays to ::MapOverlayListFragment,
		R.string.map_servers_local to ::MapFileListFragment,
	)

	override fun getItemCount(): Int = pages.size

	/**
	 * Builds a new fragment on every call and hands it its own page index under ARG_POSITION.
	 */
	override fun createFragment(position: Int): Fragment =
		pages[position].second().apply { arguments = bundleOf(ARG_POSITION to position) }

	override fun getTabTitle(position: Int): String = context.getString(pages[position].first)

	/**
	 * The key comes from the page's constructor reference rather than from its position.
	 */
	override fun getItemKey(position: Int): String = pages[position].second.toString()
}
