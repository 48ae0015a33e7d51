/*
 * Feeds a grouped list from a live Realm query. query() builds a query from the base one, cancels
 * the previous collection job and collects the new query's flow on the io scope. Each result is
 * copied to a list. On the main dispatcher, that list replaces items, checked entries for vanished
 * ids are dropped, and the caches are reset before the list is notified.
 */
package com.fenletix.android.ui.adapters

import android.widget.AbsListView
import com.fenletix.android.persistence.Entity
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

abstract class RealmPagedListAdapter<G : Any, E> constructor(
		private val ioScope: CoroutineScope,
		private val mainDispatcher: CoroutineDispatcher,
		ioDispatcher: CoroutineDispatcher,
		groupType: KClass<G>,
		childType: KClass<E>,
		private val realmQuery: RealmQuery<E>,
		multiChoiceMode: AbsListView.MultiChoiceModeListener,
		private val filtered: ((RealmQuery<E>, query: String) -> RealmQuery<E>)? = null,
) : GroupedListAdapter<G, E>(
		groupType = groupType,
		childType = childType,
		multiChoiceModeListener = multiChoiceMode,
		expandable = ExpandableState.NON_EXPANDABLE
) where E : Entity, E : RealmObject {
	private var currentQuery: String? = null
	private var currentRealmQuery: RealmQuery<E> = realmQuery
	private var realmJob: Job? = null
	private var additionalFilter: ((items: List<E>, query: String) -> List<E>)? = null

	init {
		// Starting with a null query means the unfiltered base query is observed from
		// construction.
		query(currentQuery)
	}

	fun query(query: String?) {
		currentQuery = query
		// Null or blank text, or a missing filtered callback, leaves the base query unchanged.
		currentRealmQuery = realmQuery.let { baseQuery ->
			if (query == null)
				baseQuery
			else
				query.takeIf { it.isNotBlank() }
						?.let { filtered?.invoke(baseQuery, it) }
						?: baseQuery
		}
		// Cancelling first stops an older query's results from overwriting the newer one.
		realmJob?.cancel()
		realmJob = ioScope.launch {
			currentRealmQuery.asFlow().collectLatest { changes ->
				val items = changes.list
						.toList()
				withContext(mainDispatcher) {
					this@RealmPagedListAdapter.items = items
					// Remove keys of disappeared items
					(checkedItemsCache.keys - items.map { getItemId(it) }).forEach { checkedItemsCache.remove(it) }
					groupCache = null
					childrenCache.clear()
					notifyDataSetChanged()
				}
			}
		}
	}

	companion object {
		val TAG = RealmPagedListAdapter::class.java.simpleName
	}
}
