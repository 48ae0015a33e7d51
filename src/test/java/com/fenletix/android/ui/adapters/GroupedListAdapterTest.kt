/*
 * Tests GroupedListAdapter with a subclass of two groups of two children under each
 * ExpandableState, and with a flat list whose rows are checked by long click in multi-choice mode.
 * The rows helper reads every position through getItem, so the lists compared are the adapter's
 * flattened order of groups and children.
 */
package com.fenletix.android.ui.adapters

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.FrameLayout
import com.fenletix.android.ui.model.ObjectViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GroupedListAdapterTest {
    private class Adapter(expandable: ExpandableState) : GroupedListAdapter<Int, String>(Int::class, String::class, expandable) {
        override fun createGroups() = listOf(1, 2)
        override fun createChildren(group: Int) = listOf("$group.a", "$group.b")
        /**
         * Never reached, since these tests only read items.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ObjectViewHolder = throw UnsupportedOperationException()
    }

    private fun GroupedListAdapter<*, *>.rows() = (0 until itemCount).map { getItem(it) }

    @Test
    fun eachGroupIsListedBeforeItsVisibleChildren() {
        // NON_EXPANDABLE lists every child, FIRST_EXPANDED only those of the first group, and
        // COLLAPSED none.
        assertEquals(listOf(1, "1.a", "1.b", 2, "2.a", "2.b"), Adapter(GroupedListAdapter.ExpandableState.NON_EXPANDABLE).rows())
        assertEquals(listOf(1, "1.a", "1.b", 2), Adapter(GroupedListAdapter.ExpandableState.FIRST_EXPANDED).rows())
        assertEquals(listOf(1, 2), Adapter(GroupedListAdapter.ExpandableState.COLLAPSED).rows())
    }

    @Test
    fun longClickInAFlatListChecksTheRowsItem() {
        // A listener is needed for the adapter to offer selection; it accepts the action mode and
        // ignores its events.
        val selecting = object : AbsListView.MultiChoiceModeListener {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu) = true
            override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = true
            override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = false
            override fun onDestroyActionMode(mode: ActionMode) = Unit
            override fun onItemCheckedStateChanged(mode: ActionMode, position: Int, id: Long, checked: Boolean) = Unit
        }
        // as the map server, overlay and file lists: any item could be a group
        val adapter = object : GroupedListAdapter<Any, String>(Any::class, String::class, multiChoiceModeListener = selecting) {
            // Plain views suffice, since only the click handling of the row is exercised.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ObjectViewHolder(View(parent.context))
        }.apply { items = listOf("a", "b") }
        // Binding position 1 ties the row to b.
        val row = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0).also { adapter.onBindViewHolder(it, 1) }

        row.itemView.performLongClick()
        // The long click starts selection and checks the item of the bound row.
        assertEquals(listOf("b"), adapter.checkedItems)
    }
}
