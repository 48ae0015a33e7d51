package com.fenletix.android.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.annotation.StringRes
import com.fenletix.android.ui.adapters.EnhancedFragmentStateAdapter
import com.fenletix.android.ui.databinding.FragmentPagerBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Screen of pages (from [onCreatePagerAdapter]) under tabs titled by the adapter.
 */
abstract class PagerFragment(
    @StringRes titleRes: Int,
    private val tabLayoutType: TabLayoutType = TabLayoutType.FIXED
) : EnhancedFragment<FragmentPagerBinding>(titleRes, FragmentPagerBinding::inflate) {
    enum class TabLayoutType { FIXED, SCROLLABLE }

    var currentPosition = 0
    /** Pages can be deleted and rearranged (by a long click, see [onFragmentClick]) */
    open val isEditable = false
    var actionMenu: Menu? = null

    abstract fun onCreatePagerAdapter(context: Context): EnhancedFragmentStateAdapter

    /** Long click on the current page of an editable pager */
    open fun onFragmentClick(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a view binding nothing is set up, and the pager stays empty.
        val binding = binding ?: return
        val adapter = onCreatePagerAdapter(requireContext())
        binding.pager.adapter = adapter
        binding.pager.registerOnPageChangeCallback(PagerFragmentPageChangeCallback(this))
        // Every type other than SCROLLABLE gives fixed tabs.
        binding.tabLayout.tabMode = if (tabLayoutType == TabLayoutType.SCROLLABLE) TabLayout.MODE_SCROLLABLE else TabLayout.MODE_FIXED
        // attach() builds the tabs at once from the pager's adapter, so the adapter must be set
        // before this line. Tab titles come from getTabTitle by position.
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position -> tab.text = adapter.getTabTitle(position) }.attach()
    }
}
