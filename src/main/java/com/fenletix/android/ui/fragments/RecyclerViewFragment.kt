package com.fenletix.android.ui.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.ActionMode
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.support.api.KeyDownInterface
import com.fenletix.android.support.lifecycleProperty
import com.fenletix.android.support.sharedPreferences
import com.fenletix.android.ui.R
import com.fenletix.android.ui.adapters.GroupedListAdapter
import com.fenletix.android.ui.concerns.FabPresenterConcern
import com.fenletix.android.ui.databinding.FabsListBinding
import com.fenletix.android.ui.model.FabItemActionMapping
import com.fenletix.android.ui.tint
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fragment containing [RecyclerView] with given adapter. Might contain action modes with multiple selection and deletion.
 *
 * @param layoutId layout ID
 * @param backgroundId background color of [SwipeRefreshLayout] on list
 */
@Suppress("LeakingThis", "MemberVisibilityCanBePrivate", "CanBeParameter")
//TODO: This limits us to a single RecyclerView (single SwipeRefreshLayout)
abstract class RecyclerViewFragment<G : Any, E : Any, B : ViewBinding>(layoutId: Int, protected val backgroundId: Int?,
    viewBinding: (LayoutInflater) -> B) :
    EnhancedFragment<B>(layoutId, viewBinding),
    AbsListView.MultiChoiceModeListener,
    KeyDownInterface {

    //region Properties
    abstract val swipeRefreshLayout: SwipeRefreshLayout?
    abstract val emptyView: ConstraintLayout?
    abstract val recyclerView: RecyclerView?
    abstract val adapterGetter: GroupedListAdapter<G, E>
    protected open val hasFab: Boolean = true

    protected lateinit var mainHandler: Handler
    protected lateinit var fabPresenterConcern: FabPresenterConcern

    protected var adapter: GroupedListAdapter<G, E>? = null
    protected var onSelect by lifecycleProperty<((E) -> Unit)?>(null)
    protected var actionMode: ActionMode? = null
    private var listPositionToRestore: Int? = null
    /**
     * Implement this to decide which items within the groups can be selected/deleted
     */
    abstract suspend fun canBeDeleted(item: E): Boolean

    /**
     * Any full data change re-evaluates whether the empty view or the list is visible.
     */
    private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            checkData()
        }
    }

    //endregion
    //region Events
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        super.onCreateView(inflater, container, savedInstanceState)
            ?.also {
                // Turns off SwipeRefreshLayout based refreshing by default
                swipeRefreshLayout?.isEnabled = false

                // Starts with the refresh indicator off, since setRefreshing defaults to false.
                mainScope.launch { setRefreshing() }
                swipeRefreshLayout?.setOnRefreshListener { mainScope.launch { onRefresh(true) } }
                if (backgroundId != null)
                    swipeRefreshLayout?.setBackgroundColor(ContextCompat.getColor(it.context, backgroundId))

                // Size is not fixed because groups can expand and collapse.
                recyclerView?.setHasFixedSize(false)
                recyclerView?.layoutManager = LinearLayoutManager(applicationContext)
                adapter = adapterGetter
                recyclerView?.adapter = adapter
            }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (hasFab) {
            fabPresenterConcern.setup(binding = { inflater, parent ->
                FabsListBinding.inflate(inflater, parent, true)
            }, showFab = hasFab, mappings = setOf(
                FabItemActionMapping(R.id.action_add) { activityMainScope.launch { onAdd() } },
                FabItemActionMapping(R.id.action_delete) { activityIoScope.launch { deleteSelectedAction() } }
            ))
        }
    }

    /**
     * Detaching the adapter before the view goes away stops the RecyclerView from keeping it alive
     * past the view.
     */
    override fun onDestroyView() {
        recyclerView?.adapter = null
        adapter = null
        super.onDestroyView()
    }

    //endregion
    //region Actions
    /**
     * Override this actions to load new items into collection. Default stops the refreshing indicator.
     *
     * @param clearCache whether to reset currently stored collection, or not
     */
    protected open suspend fun onRefresh(clearCache: Boolean = false) {
        setRefreshing()
    }

    /**
     * Override this to take action to edit selected item. By default, this is being called, when there is just one
     * element selected and "Edit" option in [ActionMode]'s menu is chosen.
     *
     * @param item item
     */
    protected open suspend fun onEdit(item: E) = Unit

    /**
     * Override this to take action to add new item. By default, this is being called, when "Add" option is chosen in
     * a [FloatingActionButton].
     */
    protected open suspend fun onAdd() = Unit

    /**
     * Override this to take an action to delete items. By default, items are filtered against [canBeDeleted] method.
     * It can be overridden e.g. to put items to some kind of "trash" instead of anihilating them.
     */
    protected open suspend fun onDelete(entries: Collection<E>): Iterable<E> =
        withContext(ioDispatcher) { entries.filter { canBeDeleted(it) } }

    /**
     * This is the main delete method. It is an interface here. Implement this to perform the actual action.
     */
    protected open suspend fun performDelete(items: Iterable<E>) = Unit

    /**
     * Starts batch delete mode
     */
    protected open suspend fun deleteSelectedAction() {
        // 1. prepare entries to be deleted - example implementation
        val entriesToDelete = withContext(ioDispatcher) {
            // With no adapter nothing is deleted, and the dialog below still opens for zero
            // entries.
            val checked = adapter?.checkedItems ?: return@withContext listOf()
            checked.filter { canBeDeleted(it) }
        }

        // 2. Confirm from user by showing A dialog or other message and check again, whether user agreed or not
        withContext(mainDispatcher) {
            // The dialog needs the main thread because it touches views and the context.
            MaterialAlertDialogBuilder(requireContext())
                .setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)
                    ?.apply { tint(requireContext(), R.color.dialogForeground) })
                .setTitle(R.string.delete_question_short)
                .setMessage(resources.getQuantityString(
                    R.plurals.delete_question_long,
                    entriesToDelete.size,
                    entriesToDelete.size))
                .setPositiveButton(R.string.yes) { _, _ ->
                    mainScope.launch { delete(entriesToDelete) }
                }
                .setNegativeButton(R.string.no) { _, _ -> Unit }
                .show()
        }
    }

    /**
     * This is the main delete method. It has an implementation here that calls the interface to perform the actual
     * action.
     *
     * Default implementation filters the given entries through [onDelete] and calls [performDelete] to perform the
     * actual action.
     */
    protected open suspend fun delete(entriesToDelete: Collection<E>) {
        // 3. Display loading state for users to know something is happening
        withContext(mainDispatcher) { interaction.setProgressVisibility(true) }
        // 4. Go deleting in I/O thread
        withContext(ioDispatcher) {
            // 5. Filter entries again, to be sure about them
            val filteredEntries = onDelete(entriesToDelete)

            // 6. Delete and update caches
            performDelete(filteredEntries)
            // This runs after performDelete returns, on the main dispatcher.
            onAfterDelete()
        }
        // 7. Stop requesting user attention and hide action mode
        withContext(mainDispatcher) {
            // The action mode is finished on the main thread only after the delete work has
            // completed, and the progress indicator is hidden last.
            actionMode?.finish()
            actionMode = null
            interaction.setProgressVisibility(false)
        }
    }

    /**
     * Called on the main thread once the items were deleted.
     */
    private suspend fun onAfterDelete() = withContext(mainDispatcher) { onSelect }
    //endregion
    //region Helpers
    suspend fun setRefreshing(isRefreshing: Boolean = false) {
        withContext(mainDispatcher) { swipeRefreshLayout?.isRefreshing = isRefreshing }
    }

    /**
     * Toggles the visibility of empty view vs. recycler view, based on the number of items.
     * If there are no items, empty view is displayed. Empty view is defined in layout xml and can point the user to
     * add new item, or to change some settings (such as server to play nice with).
     */
    private fun checkData() {
        // With no adapter, as after onDestroyView, the empty view is shown and the list hidden.
        if (adapter != null &&
            try {
                // Any exception while reading the adapter is recorded and treated as empty, so the
                // empty view is shown instead of crashing; a header alone counts as content.
                adapter?.let { it.hasHeader || it.items.isNotEmpty() } == true
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                false
            }
        ) {
            emptyView?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
        } else {
            emptyView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        }
    }

    //endregion
    //region Helper Interface Events
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes an active action mode and consumes the key; otherwise the key is left to the
        // caller.
        return if (keyCode == KeyEvent.KEYCODE_BACK && actionMode != null) {
            actionMode?.finish()
            actionMode = null
            true
        } else
            false
    }

    //endregion
    //region Multiselect/batch action rules
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        // The mode is kept so that back, delete completion and onPause can finish it.
        actionMode = mode
        mode.setTitle(getString(R.string.selected_items))
        mode.menuInflater.inflate(R.menu.selection, menu)
        // While selecting, the FAB switches to delete, and onDestroyActionMode switches it back to
        // add.
        fabPresenterConcern.switch(R.id.action_delete)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        fabPresenterConcern.switch(R.id.action_add)
        actionMode = null
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_select_all -> {
                adapter?.let { adapter ->
                    val items = adapter.items.toList()
                    val checkedItemsCache = adapter.checkedItemsCache
                    // Select all acts as a toggle: with some but not all items checked it checks
                    // every item, while with none or all checked it clears the selection and ends
                    // the adapter's action mode.
                    if (checkedItemsCache.size > 0 /* Some selected */ && checkedItemsCache.size < items.size /* Partially selected */) {
                        items.forEach { adapter.checkItem(it, true) }
                    } else {
                        checkedItemsCache.clear()
                        adapter.actionMode?.finish()
                        adapter.actionMode = null
                    }
                    adapter.notifyDataSetChanged()
                }
                return true
            }
            R.id.action_edit -> {
                // Edit applies only to the first checked item; the mode is finished whatever
                // happens.
                adapter?.checkedItems?.firstOrNull()?.let { activityMainScope.launch { onEdit(it) } }
                mode.finish()
                return true
            }
            R.id.action_delete -> {
                activityIoScope.launch { deleteSelectedAction() }
                return true
            }
        }
        return false
    }

    override fun onItemCheckedStateChanged(mode: ActionMode, position: Int, id: Long, checked: Boolean) {
        mode.subtitle =
            resources.getQuantityString(R.plurals.selected_items_multiple, adapter?.checkedItemsCache?.size ?: 0,
                adapter?.checkedItemsCache?.size)
        // Edit is offered only when exactly one item is checked.
        mode.menu.findItem(R.id.action_edit)?.isVisible = adapter?.checkedItemsCache?.size == 1
    }

    //endregion
    //region Expansion/compression state store for sub-list
    /**
     * Setup the observer once the view is resumed and the data from the cache can be populated in [adapter].
     */
    override fun onResume() {
        super.onResume()

        // Restore expanded state from preferences
        val sharedPreferences = applicationContext.sharedPreferences("expanded_state")
        // The key is the runtime simple name of the concrete subclass, so each subclass keeps its
        // own expanded set; entries that are not numbers are dropped, and an empty or missing
        // value leaves the adapter's expanded map untouched.
        sharedPreferences.getString(this::class.simpleName, "")?.split(";")
            ?.mapNotNull { it.toLongOrNull() }
            ?.takeUnless { it.isEmpty() }
            ?.let {
                adapter?.expanded?.putAll(it.associate { it to true })
                adapter?.notifyDataSetChanged()
            }

        // 3. Display empty view or recyclerview based on the number of items
        checkData()
        // Registered after the first checkData so the initial state is set even without a change
        // event.
        adapter?.registerAdapterDataObserver(adapterDataObserver)

        // Restore scrolling position from previous run
        listPositionToRestore?.let { recyclerView?.scrollToPosition(it) }
    }

    /**
     * Remove the observer as soon as the view is paused.
     */
    override fun onPause() {
        // Unregistering here pairs with the registration in onResume, so the observer is
        // registered at most once while resumed and checkData never runs on a paused fragment.
        adapter?.unregisterAdapterDataObserver(adapterDataObserver)

        // Store expanded state to preferences
        val expanded = (recyclerView?.adapter as? GroupedListAdapter<*, *>)
            ?.expanded
            ?.filterValues { it }
            ?.keys
        // Only the keys whose value is true are written, joined by ";", for example ids 3 and 7
        // become "3;7"; with no adapter the string is null.
        applicationContext.sharedPreferences("expanded_state").edit()
            ?.putString(this::class.simpleName, expanded?.joinToString(";"))
            ?.apply()

        // Store scrolling position for next run
        recyclerView?.takeIf { it.childCount > 0 }
            ?.apply { listPositionToRestore = (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() }

        // Disable ActionMode if it was activated
        actionMode?.finish()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        recyclerView?.also { rc -> rc.scrollY }
        super.onSaveInstanceState(outState)
    }
    //endregion
}
