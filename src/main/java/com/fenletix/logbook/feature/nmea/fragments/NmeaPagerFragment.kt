/*
 * Hosts the NMEA pages in a pager with scrollable tabs, titled by the sensors string. The pages
 * come from an NmeaPagerAdapter built with the given context and this fragment.
 */
package com.fenletix.logbook.feature.nmea.fragments

import android.content.Context

import com.fenletix.android.ui.adapters.EnhancedFragmentStateAdapter
import com.fenletix.android.ui.fragments.PagerFragment
import com.fenletix.logbook.feature.nmea.NmeaPagerAdapter
import com.fenletix.logbook.feature.nmea.R

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NmeaPagerFragment : Hilt_NmeaPagerFragment(R.string.sensors, PagerFragment.TabLayoutType.SCROLLABLE) {

	override fun onCreatePagerAdapter(context: Context): EnhancedFragmentStateAdapter = NmeaPagerAdapter(context, this)
}
