package com.fenletix.android.ui.adapters

import android.view.ViewGroup
import com.fenletix.android.ui.model.ObjectViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test

class GroupedListAdapterTest {
    private class Adapter(expandable: ExpandableState) : GroupedListAdapter<Int, String>(Int::class, String::class, expandable) {
        override fun createGroups() = listOf(1, 2)
        override fun createChildren(group: Int) = listOf("$group.a", "$group.b")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ObjectViewHolder = throw UnsupportedOperationException()
    }

    private fun GroupedListAdapter<*, *>.rows() = (0 until itemCount).map { getItem(it) }

    @Test
    fun eachGroupIsListedBeforeItsVisibleChildren() {
        assertEquals(listOf(1, "1.a", "1.b", 2, "2.a", "2.b"), Adapter(GroupedListAdapter.ExpandableState.NON_EXPANDABLE).rows())
        assertEquals(listOf(1, "1.a", "1.b", 2), Adapter(GroupedListAdapter.ExpandableState.FIRST_EXPANDED).rows())
        assertEquals(listOf(1, 2), Adapter(GroupedListAdapter.ExpandableState.COLLAPSED).rows())
    }
}
