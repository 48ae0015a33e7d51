/*
 * Hosts a RecyclerViewFragment subclass in a Robolectric AppCompatActivity and walks through
 * listing three names, selecting two rows, and deleting through the delete action and its
 * confirmation dialog. Names supplies the binding's views, an adapter built from its list, a rule
 * that Charlie cannot be deleted, and a delete that removes items and refreshes the adapter. The
 * inject helper sets by hand the members the fragment's injectors set, with every dispatcher and
 * scope on Dispatchers.Main, so idling the main looper finishes the coroutine work before each
 * assertion.
 */
package com.fenletix.android.ui.fragments

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.fenletix.anchor_alarm.R
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.interaction.SnackBarConcern
import com.fenletix.android.ui.adapters.GroupedListAdapter
import com.fenletix.android.ui.concerns.FabPresenterConcern
import com.fenletix.android.ui.databinding.FragmentRecyclerListBinding
import com.fenletix.android.ui.databinding.ItemBinding
import com.fenletix.android.ui.model.ItemViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RecyclerViewFragmentTest {
    class Names : RecyclerViewFragment<Int, String, FragmentRecyclerListBinding>(0, null, FragmentRecyclerListBinding::inflate) {
        val names = mutableListOf("Alpha", "Bravo", "Charlie")
        /**
         * These read through the binding, so they give null while the fragment has no view.
         */
        override val swipeRefreshLayout get() = binding?.swipeRefresh
        override val emptyView get() = binding?.empty?.empty
        override val recyclerView get() = binding?.list
        /**
         * A new adapter is built on each read, seeded with a copy of names, and the fragment
         * itself serves as its multi-choice listener.
         */
        override val adapterGetter: GroupedListAdapter<Int, String>
            get() = object : GroupedListAdapter<Int, String>(Int::class, String::class, multiChoiceModeListener = this@Names) {
                init { items = names.toList() }
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    ItemViewHolder(ItemBinding.inflate(LayoutInflater.from(parent.context), parent as RecyclerView))
            }

        /**
         * Only Charlie is protected, and the final assertion shows it never reaches performDelete.
         */
        override suspend fun canBeDeleted(item: String) = item != "Charlie"
        override suspend fun performDelete(items: Iterable<String>) {
            names.removeAll(items.toSet())
            // The adapter gets a fresh copy and is told to redraw, so the item count follows the
            // removal.
            adapter?.items = names.toList()
            adapter?.notifyDataSetChanged()
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** What the fragment component injects, with every dispatcher on the main thread */
    private fun Names.inject(activity: AppCompatActivity) {
        val context = activity.applicationContext
        interaction = Interaction(context, activity, activity.supportFragmentManager)
        // The generated members injectors set the same fields the component would, called directly
        // here.
        EnhancedFragment_MembersInjector.injectApplicationContext(this, context)
        EnhancedFragment_MembersInjector.injectSnackBarConcern(this, SnackBarConcern(context, activity))
        EnhancedFragment_MembersInjector.injectMainDispatcher(this, Dispatchers.Main)
        // IO work also runs on Main, so nothing leaves the main thread and idle() completes it.
        EnhancedFragment_MembersInjector.injectIoDispatcher(this, Dispatchers.Main)
        EnhancedFragment_MembersInjector.injectActivityMainScope(this, CoroutineScope(Dispatchers.Main + SupervisorJob()))
        EnhancedFragment_MembersInjector.injectActivityIoScope(this, CoroutineScope(Dispatchers.Main + SupervisorJob()))
        EnhancedFragment_MembersInjector.injectMainScope(this, CoroutineScope(Dispatchers.Main + SupervisorJob()))
        EnhancedFragment_MembersInjector.injectBackgroundScope(this, CoroutineScope(Dispatchers.Main + SupervisorJob()))
        EnhancedFragment_MembersInjector.injectIoScope(this, CoroutineScope(Dispatchers.Main + SupervisorJob()))
        val mainHandler = Handler(Looper.getMainLooper())
        RecyclerViewFragment_MembersInjector.injectMainHandler(this, mainHandler)
        // The FAB concern is attached to the fragment before the fragment is added.
        RecyclerViewFragment_MembersInjector.injectFabPresenterConcern(this,
            FabPresenterConcern(context, mainHandler, activity, interaction, this).also { it.onAttach(this) })
    }

    @Test
    fun listsSelectsAndDeletesItems() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get().apply { setTheme(R.style.Theme_MaterialComponents_Light_DarkActionBar) }
        controller.setup()
        val fragment = Names().apply { inject(activity) }
        // Added to the content view and committed now, so the fragment's view and list exist
        // before the checks.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()

        val list = fragment.recyclerView!!
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals(View.GONE, fragment.emptyView!!.visibility)
        // Measuring and laying out gives the list its child views; without a layout, getChildAt
        // would return null.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)

        // a long click selects a row, a click adds another; only deletable ones go
        list.getChildAt(0).performLongClick()
        list.getChildAt(2).performClick()
        // Checked items follow the adapter's order: rows 0 and 2 are Alpha and Charlie.
        assertEquals(listOf("Alpha", "Charlie"), (list.adapter as GroupedListAdapter<*, *>).checkedItems)
        // The delete action is in the activity once items are checked, and clicking it opens a
        // confirmation dialog.
        activity.findViewById<View>(R.id.action_delete)!!.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        // Charlie stays although it was checked, and Bravo was never selected.
        assertEquals(listOf("Bravo", "Charlie"), fragment.names)
        assertEquals(2, list.adapter!!.itemCount)
    }
}
