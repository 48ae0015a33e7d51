/*
 * Base ViewPager2 adapter that adds an optional tab title per page (null by default) and requires
 * a unique string key for each page.
 */
package com.fenletix.android.ui.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

abstract class EnhancedFragmentStateAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
	open fun getTabTitle(position: Int): String? = null

	/** Unique item key for the given position. */
	abstract fun getItemKey(position: Int): String

	companion object {
		val ARG_POSITION: String = "${EnhancedFragmentStateAdapter::class.qualifiedName}.position"
	}
}
