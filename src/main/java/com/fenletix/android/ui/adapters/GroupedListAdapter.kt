/*
 * Shows either a flat list of `items` or a list of groups, where each group row is followed by its
 * child rows while that group is expanded. Groups and children come lazily from `createGroups` and
 * `createChildren` and stay cached until the adapter reports a full data change. Clicks toggle a
 * group's expansion or a row's checked state, and long clicks start an `ActionMode` that is
 * forwarded to the optional `multiChoiceMode` listener. Checked items, extra display `Bundle`s and
 * bound view holders are all keyed by the id from the companion `getItemId`.
 */
package com.fenletix.android.ui.adapters

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.persistence.IdEntity
import com.fenletix.android.persistence.toUUID
import com.fenletix.android.ui.model.ObjectViewHolder
import io.realm.kotlin.types.RealmObject
import java.util.Date
import kotlin.reflect.KClass
import kotlin.reflect.full.cast

/**
 * The adapter is its own `ActionMode` callback, so every multi-choice event is passed on to
 * `multiChoiceMode`, with fixed defaults used when that listener is null.
 */
abstract class GroupedListAdapter<G : Any, E : Any>(val groupType: KClass<G>, val childType: KClass<E>,
                                                    val expandable: ExpandableState = ExpandableState.NON_EXPANDABLE,
                                                    multiChoiceModeListener: AbsListView.MultiChoiceModeListener? = null) :
  RecyclerView.Adapter<RecyclerView.ViewHolder>(), AbsListView.MultiChoiceModeListener {
   enum class ExpandableState {
     NON_EXPANDABLE,
     COLLAPSED,
     EXPANDED,
     FIRST_EXPANDED,
     LAST_EXPANDED
  }
  companion object {
    private val LOG_TAG = GroupedListAdapter::class.simpleName

    /**
     * Returns an ID for provided object.
     * It will try the folowing strategies to find an ID:
     * 1. If it's an [IdEntity], it uses es [IdEntity.id]
     * 2. If it's an [Date], it used its [Date.getTime]
     * 3. Else it uses its [Object.hashCode]
     */
    fun getItemId(o: Any?): Long = when (o) {
      is IdEntity -> o.id?.toUUID()?.leastSignificantBits ?: o.hashCode().toLong()
      is Date -> o.time
      // A missing item, such as the one returned for a position past the end, maps to id 0.
      null -> 0
      else -> o.hashCode().toLong()
    }
  }

  val hasHeader: Boolean
    get() = false
  var items: List<E> = emptyList()
  /**
   * Bound holders are keyed by their RecyclerView item id and removed in `onViewRecycled`, so
   * `update` reaches only rows that are currently bound.
   */
  private val holders = LinkedHashMap<Long, ObjectViewHolder>()
  /**
   * Each id gets the `Bundle` from `getData` on its first bind, and `update` later merges values
   * into it.
   */
  private val dataCache = LinkedHashMap<Long, Bundle>()
  protected val childrenCache = LinkedHashMap<G, List<E>?>()
  protected var groupCache: List<G>? = null
  /**
   * Checked children are keyed by item id, so two items with the same id count as one selection.
   */
  val checkedItemsCache = LinkedHashMap<Long, E>()

  var multiChoiceMode: AbsListView.MultiChoiceModeListener? = multiChoiceModeListener
  var actionMode: ActionMode? = null
  /**
   * Expansion choices made by the user, keyed by group id, override the default that `expandable`
   * gives.
   */
  val expanded: MutableMap<Long, Boolean> = LinkedHashMap()

  init {
    // Stable ids come from `getItemId(position)`, which means the id of the item shown at that
    // position.
    setHasStableIds(true)
    // Drop cached groups and children whenever the data changes
    registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
      // `notifyDataSetChanged` ends up here, so every full refresh, including expanding or
      // collapsing a group, makes the next read call `createGroups` and `createChildren` again.
      override fun onChanged() {
        groupCache = null
        childrenCache.clear()
      }
    })
  }

  open fun getData(item: E): Bundle = Bundle()

  open fun onItemClick(view: View, position: Int, item: E) {
  }

  open fun onItemAction(button: Int, item: Any?) {
  }

  open fun createChildren(group: G): List<E> = emptyList()

  open fun createGroups(): List<G>? = null

  /**
   * `containsKey` is checked instead of a null lookup so that a cached null list still counts as
   * cached.
   */
  fun getChildren(group: G): List<E>? {
    if (!childrenCache.containsKey(group)) {
      val children = createChildren(group)
      childrenCache[group] = children
    }
    return childrenCache[group]
  }

  fun getGroups(): List<G> {
    if (groupCache == null) {
      // Groups whose children list is null are dropped, which keeps positions from `getItem` in
      // line with `getItemCount`.
      groupCache = createGroups()?.filter { g -> getChildren(g) != null }
    }
    return groupCache ?: emptyList()
  }

  /**
   * A group that is not in the current list returns false.
   */
  fun isExpanded(group: G?) = getGroups().indexOfFirst { it == group }.takeIf { it >= 0 }?.let { isExpanded(it) } ?: false

  /**
   * Without a stored choice, the default comes from `expandable`. For example, with FIRST_EXPANDED
   * and three groups, only index 0 is expanded.
   */
  fun isExpanded(i: Int): Boolean =
    if (expandable == ExpandableState.NON_EXPANDABLE) true
    else expanded[getGroups()[i].getItemId()]
      ?: when (expandable) {
        ExpandableState.NON_EXPANDABLE -> true
        ExpandableState.COLLAPSED -> false
        ExpandableState.EXPANDED -> true
        ExpandableState.FIRST_EXPANDED -> i == 0
        ExpandableState.LAST_EXPANDED -> i == getGroups().size - 1
      }

  fun update(item: RealmObject, data: Bundle = Bundle()) = update({ it.getItemId() == item.getItemId() }, data)

  /**
   * An `IllegalStateException` thrown while reading or matching a holder's item counts as no
   * match, so one bad holder does not stop the others from being updated.
   */
  private fun update(filter: (Any?) -> Boolean, data: Bundle) = holders
    .filter { kv ->
      try {
        filter(kv.value.item)
      } catch (ignored: IllegalStateException) {
        false
      }
    }
    .forEach { kv -> dataCache.getOrPut(kv.key) { Bundle() }.also { it.putAll(data) }.also { kv.value.update(it) } }

  private fun Any?.getItemId(): Long = GroupedListAdapter.getItemId(this)

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val viewHolder = holder as ObjectViewHolder
    holders[viewHolder.itemId] = viewHolder
    val item = getItem(position)
    if (item != null) {
      // A child is detected first. The group cast happens only for items that are not children.
      val child = if (childType.isInstance(item)) childType.cast(item) else null
      // A child is no group, also where the group type takes any item (the flat lists' Any)
      val group = if (child == null && groupType.isInstance(item)) groupType.cast(item) else null
      if (child == null) {
        viewHolder.bindTo(group, null, isExpanded(group))
      } else {
        val checked = checkedItemsCache.containsKey(child.getItemId())
        // The cache is keyed by the holder's id, so `getData` runs only once per id until `update`
        // adds values to that same `Bundle`.
        val data: Bundle = dataCache.getOrPut(viewHolder.itemId) { getData(child) }
        viewHolder.bindTo(child,
          checked,
          null,
          data) { actionItem, button -> if (childType.isInstance(actionItem)) onItemAction(button, actionItem) else if (groupType.isInstance(actionItem)) groupType.cast(actionItem) }
      }
      val itemView = viewHolder.itemView
      // For groups, expansion comes before selection, so in an expandable adapter clicking a group
      // never checks its children.
      itemView.setOnClickListener { view ->
        if (group != null && expandable != ExpandableState.NON_EXPANDABLE) {
          expanded[group.getItemId()] = !isExpanded(group)
          notifyDataSetChanged()
        } else if (group != null && actionMode != null) {
          val children = getChildren(group)
          // If every child is already checked, all of them are unchecked. Otherwise all are
          // checked. A null list counts as all checked.
          val checkAll = children?.all { c -> checkedItemsCache.containsKey(c.getItemId()) } ?: true
          children?.map { c -> toggleItem(c, !checkAll) }
          notifyDataSetChanged()
          // When the selection becomes empty, the action mode is closed and cleared.
          if (checkedItemsCache.isEmpty()) {
            multiChoiceMode?.onDestroyActionMode(actionMode)
            actionMode?.finish()
            actionMode = null
          }
        } else if (child != null) {
          if (actionMode != null) {
            toggleItem(child)
            holder.itemView.isSelected = checkedItemsCache.containsKey(child.getItemId())
            if (checkedItemsCache.isEmpty()) {
              multiChoiceMode?.onDestroyActionMode(actionMode)
              actionMode?.finish()
              actionMode = null
            }
          } else {
            onItemClick(view, position, child)
          }
        }
      }

      itemView.setOnLongClickListener {
        // After the selection is cleared, toggling each child checks all of them.
        if (group != null && multiChoiceMode != null && actionMode == null) {
          actionMode = holder.itemView.startActionMode(this)
          checkedItemsCache.clear()
          getChildren(group)?.map { c -> toggleItem(c) }
          notifyDataSetChanged()
          return@setOnLongClickListener true
        } else if (group != null && multiChoiceMode != null && actionMode != null) {
          val children = getChildren(group)
          val checkAll = children?.all { c -> checkedItemsCache.containsKey(c.getItemId()) } ?: true
          children?.map { c -> toggleItem(c, !checkAll) }
          notifyDataSetChanged()
          if (checkedItemsCache.isEmpty()) {
            multiChoiceMode?.onDestroyActionMode(actionMode)
            actionMode?.finish()
            actionMode = null
          }
          return@setOnLongClickListener true
        } else if (child != null && multiChoiceMode != null && actionMode == null) {
          // A long click on a child while an action mode is active falls through to false.
          actionMode = holder.itemView.startActionMode(this)
          checkedItemsCache.clear()
          toggleItem(child)
          holder.itemView.isSelected = checkedItemsCache.containsKey(child.getItemId())
          return@setOnLongClickListener true
        }
        return@setOnLongClickListener false
      }
    } else {
      viewHolder.bindTo(null, null, null)
    }
  }

  /**
   * A null `checked` flips the current state of the item.
   */
  fun toggleItem(item: E, checked: Boolean? = null) {
    val itemId = item.getItemId()
    checkItem(item, checked ?: !checkedItemsCache.containsKey(itemId))
  }

  fun checkItem(item: E, checked: Boolean) {
    val itemId = item.getItemId()
    if (checked) {
      checkedItemsCache[itemId] = item
    } else {
      checkedItemsCache.remove(itemId)
    }
    // The listener receives 0 for both position and id, so it only learns the new checked state.
    actionMode?.let { onItemCheckedStateChanged(it, 0, 0, checked) }
    notifyChanged(item)
  }

  fun notifyChanged(item: E) {
    val itemId = item.getItemId()
    try {
      // Each `getItem` call rebuilds the flattened list, so this scan costs grows with the square
      // of the row count. Any exception is reported to Crashlytics instead of being thrown.
      val index = (0 until itemCount).indexOfFirst { getItem(it).getItemId() == itemId }
      if (index >= 0)
        notifyItemChanged(index)
    } catch (e: Exception) {
      FirebaseCrashlytics.getInstance().recordException(e)
    }
  }

  val checkedItems: List<E>
    get() = checkedItemsCache.values.toList()

  fun getCheckedItemCount() = checkedItemsCache.size

  /**
   * The count is one row per group plus the children of expanded groups. For example, group A with
   * 2 children expanded and group B with 3 children collapsed gives 2 + 2 = 4 rows: A, a1, a2, B.
   * With no groups, the count is `items.size`.
   */
  override fun getItemCount(): Int =
    getGroups().count { getChildren(it) != null } +
      if (getGroups().isEmpty()) items.size else getGroups().filterIndexed { i, _ -> isExpanded(i) }
          .mapNotNull { g -> getChildren(g)?.size }.sum()

  // Each group is listed before its visible children
  open fun getItem(i: Int): Any? = if (getGroups().isNotEmpty()) {
    // The index `j` matches the index in `getGroups()`, because it already left out groups with
    // null children.
    val showChildren = { index: Int -> expandable == ExpandableState.NON_EXPANDABLE || isExpanded(index) }
    getGroups()
      .mapIndexedNotNull { j, group -> getChildren(group)?.let { children -> listOf<Any>(group) + (if (showChildren(j)) children else emptyList()) } }
      .flatten()
      .getOrNull(i)
  } else {
    items.getOrNull(i)
  }

  /**
   * A position outside the list gives a null item, whose id is 0.
   */
  override fun getItemId(position: Int) = getItem(position).getItemId()

  override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    val viewHolder = holder as ObjectViewHolder
    holders.remove(viewHolder.itemId)
  }

  override fun onCreateActionMode(mode: ActionMode, menu: Menu) = multiChoiceMode?.onCreateActionMode(mode, menu) ?: true

  override fun onItemCheckedStateChanged(mode: ActionMode, position: Int, id: Long, checked: Boolean) =
    multiChoiceMode?.onItemCheckedStateChanged(mode, position, id, checked) ?: Unit

  override fun onActionItemClicked(mode: ActionMode, item: MenuItem) =
    multiChoiceMode?.onActionItemClicked(mode, item) ?: false

  /**
   * Clearing every checked item changes many rows, so the whole list is redrawn.
   */
  @SuppressLint("NotifyDataSetChanged")
  override fun onDestroyActionMode(mode: ActionMode) {
    multiChoiceMode?.onDestroyActionMode(mode)
    this.actionMode = null
    this.checkedItemsCache.clear()
    this.notifyDataSetChanged()
  }

  override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = multiChoiceMode?.onPrepareActionMode(mode, menu) ?: true

  override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
    super.registerAdapterDataObserver(observer)
  }
}
