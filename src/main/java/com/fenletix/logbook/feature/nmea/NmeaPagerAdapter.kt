/*
 * Supplies the NMEA screen's three pages from one ordered list of title resource and fragment
 * constructor pairs. The page count, each created fragment, its tab title and its item key all
 * come from the same index.
 */
package com.fenletix.logbook.feature.nmea

import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.fenletix.android.ui.adapters.EnhancedFragmentStateAdapter
import com.fenletix.logbook.feature.nmea.fragments.NmeaCalcFragment
import com.fenletix.logbook.feature.nmea.fragments.NmeaDataFragment
import com.fenletix.logbook.feature.nmea.fragments.NmeaMessagesFragment

/** Pages of the NMEA screen: sensor data, NMEA messages and calculations */
class NmeaPagerAdapter(private val context: Context, fragment: Fragment) : EnhancedFragmentStateAdapter(fragment) {
	private val pages: List<Pair<Int, () -> Fragment>> = listOf(
		R.string.nmea_data to ::NmeaDataFragment,
		R.string.nmea_messages to ::NmeaMessagesFragment,
		R.string.nmea_calc to ::NmeaCalcFragment
	)

	override fun getItemCount() = pages.size

	/**
	 * Each call builds a new fragment and gives it its own position as ARG_POSITION.
	 */
	override fun createFragment(position: Int): Fragment =
		pages[position].second().apply { arguments = bundleOf(ARG_POSITION to position) }

	override fun getTabTitle(position: Int): String = context.getString(pages[position].first)

	/**
	 * The key is the title's resource entry name, e.g. "nmea_data" for the first page, so it
	 * follows the page rather than its index.
	 */
	override fun getItemKey(position: Int): String = context.resources.getResourceEntryName(pages[position].first)
}
