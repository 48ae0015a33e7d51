/*
 * Tracks the pager's selected page on its fragment and, in editable mode, moves a long-click
 * handler from the previous page's child fragment to the new one. lastFragment carries that owner
 * between selections; the options menu is invalidated on every selection.
 */
package com.fenletix.android.ui.fragments

import androidx.viewpager2.widget.ViewPager2
import com.fenletix.android.support.getValue
import com.fenletix.android.ui.R
import com.fenletix.android.ui.adapters.EnhancedFragmentStateAdapter

internal class PagerFragmentPageChangeCallback(private val fragment: PagerFragment) : ViewPager2.OnPageChangeCallback() {
    var lastFragment: EnhancedFragment<*>? = null

    override fun onPageSelected(currentPosition: Int) {
        fragment.currentPosition = currentPosition
        if (fragment.isEditable) {
            // The delete-screen item shows only from the second page on, so page 0 hides it.
            fragment.actionMenu?.findItem(R.id.action_delete_screen)?.isVisible = fragment.currentPosition > 0
            // Clearing the previous page first leaves at most one page long-clickable.
            lastFragment?.view?.setOnLongClickListener(null)
            lastFragment?.view?.isLongClickable = false
            // Find the child fragment created for the selected page and attach the long-click handler to it
            lastFragment = fragment.childFragmentManager.fragments
                .firstOrNull { it.arguments?.containsKey(EnhancedFragmentStateAdapter.ARG_POSITION) == true
                    && it.arguments?.getValue(EnhancedFragmentStateAdapter.ARG_POSITION, Int::class) == currentPosition }
                ?.let { it as? EnhancedFragment<*> }
                ?.apply { view?.setOnLongClickListener { fragment.onFragmentClick() } }
        }
        fragment.activity?.invalidateOptionsMenu()
    }
}
