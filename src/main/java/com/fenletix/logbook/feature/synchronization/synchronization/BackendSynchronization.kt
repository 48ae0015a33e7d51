package com.fenletix.logbook.feature.synchronization.synchronization

import android.content.Context
import android.content.Context.MODE_PRIVATE
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Query
import com.fenletix.android.injection.injector
import com.fenletix.android.network.executeLoggingErrors
import com.fenletix.android.persistence.SynchronizableEntity
import com.fenletix.android.persistence.toDate
import com.fenletix.android.persistence.toRealmInstant
import com.fenletix.android.persistence.toRealmUUID
import com.fenletix.android.persistence.injection.persistenceInjector
import com.fenletix.android.support.BatchingSequence
import com.fenletix.logbook.feature.synchronization.R
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.query.Sort
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.util.Date
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass

/**
 * The backend synchronization
 *
 */
@Suppress("unused")
abstract class BackendSynchronization<Entity, FetchNewData : Query.Data, FetchNewNode, MutationData : Mutation.Data>
(
	context: Context,
	id: Int,
	model: KClass<Entity>,
	private val newQuery: (Date, Int, Int) -> Query<FetchNewData>,
	private val getQueryResult: (FetchNewData) -> Pair<List<FetchNewNode>, Int>?, // pair of objects and their total count
	progress: suspend (title: String, progress: Int, total: Int) -> Unit
) : AbstractSynchronization<Entity>(context, id, progress) where Entity : SynchronizableEntity, Entity : RealmObject {

	override val model = model
	private val apolloClient = context.injector().apolloClient()
	private val persistenceHelper = context.persistenceInjector().persistenceHelper()
	private var synchronizationTimestamp: Date = Date()
	/**
	 * Newest updatedAt across all stored entities of this model, or the epoch when none exist,
	 * so the first pull fetches everything.
	 */
	override val lastSynchronizationTimestamp: Date = (persistenceHelper.getRealm().query(model).max("updatedAt", RealmInstant::class).find()
		?.run { toDate() }
		?: Date(0))
	private val transmittedCount = AtomicInteger(0)
	private val processingStarted = AtomicBoolean(false)

	/**
	 * Method to get query of entities to be synchronized
	 *
	 * @receiver target realm
	 * @return results sorted by createdAt field
	 */
	protected open fun Realm.findAllToSynchronize(): RealmQuery<Entity> =
		query(model).sort("createdAt", Sort.ASCENDING)

	/**
	 * Maps API result to list of entities
	 *
	 * @param   list list of result data
	 * @param   realm target database
	 * @return  unmerged list of entities
	 */
	protected abstract fun List<FetchNewNode>.mapToEntities(realm: Realm): List<Entity>

	/**
	 * Merges synced data to local database
	 *
	 * @param   realm   target database
	 * @param   data    API data that had been sent to server
	 * @return  nodes from pushed data that had changed on server side (because they had been uploaded before and changed
	 *          on another device)
	 */
	protected abstract fun Realm.mergeSyncedWithLocalDatabase(data: MutationData): Collection<Entity>

	/**
	 * Should return a mutation for push synchronization
	 *
	 * @param list to be synchronized entity records
	 */
	protected abstract fun getMutation(list: List<Entity>): Mutation<MutationData>

	/**
	 * Should provide optional callback to check if the version currently existing on server is newer than the device
	 * version to resolve conflicts
	 *
	 * @return suspending method that takes in entity from device and a callback reporting the progress when resumed
	 */
	protected open val onNewerOnDevice: (suspend (Entity, resume: suspend () -> Unit) -> Unit)? = null

	/**
	 * Should provide an optional callback to cancel or replace updating to the local database
	 *
	 * @return suspending method that takes in entity from backend and should return the entity to replace the original
	 * object to update or <pre>null</pre> to cancel the update
	 */
	protected open suspend fun onBeforeUpdate(entity: Entity): Entity? = entity

	/**
	 * Should provide an optional callback to cancel or replace deleting the local database object
	 *
	 * @return suspending method that takes in entity from backend and should return the entity provide as object to
	 * be deleted or <pre>null</pre> to cancel the deletion
	 */
	protected open suspend fun onBeforeDelete(entity: Entity): Entity? = entity

	/**
	 * Should provide an optional callback for after deletion of entities
	 *
	 * @return method that takes in deleted entities
	 */
	protected open val onAfterDelete: ((List<Entity>) -> Unit)? = null

	override suspend fun pull(synchronizedBefore: Date?) {
		// Pulled entities are stamped with the newest local timestamp, not the current time, which
		// keeps unpushed local changes eligible for the next push.
		this.synchronizationTimestamp = lastSynchronizationTimestamp
		pullInternal(synchronizedBefore ?: Date(0))
	}

	override suspend fun push(ids: List<UUID>) {
		withContext(ioDispatcher) {
			persistenceHelper.getRealm().also { realm ->
				pushInternal(realm, realm.findAllToSynchronize().query("id IN $0", ids.map { it.toRealmUUID() }), false)
			}
		}
	}

	override suspend fun synchronize(date: Date) {
		if (pullInternal(date)) {
			push(date)
		}
	}

	private suspend fun pullInternal(date: Date): Boolean = withContext(ioDispatcher) {
		try {
			pullInternal(persistenceHelper.getRealm(), date)
			true
		} catch (e: InterruptedException) {
			false
		}
	}

	private suspend fun pullInternal(realm: Realm, date: Date) {
		this.processingStarted.set(false)
		downloadData(realm, date)
		// Waits until every fetched page has been merged: processingStarted guards the window
		// before the first query is issued, and transmittedCount counts pages fetched but not yet
		// processed.
		while (!processingStarted.get() || transmittedCount.get() > 0) {
			checkIfCanceled()
			delay(100)
		}
	}

	private suspend fun push(date: Date) {
		withContext(ioDispatcher) {
			persistenceHelper.getRealm().also { realm ->
				pushInternal(realm, realm.findAllToSynchronize()
					.query("synchronizedAt == null OR synchronizedAt < $0", date.toRealmInstant()))
			}
		}
	}

	private suspend fun pushInternal(realm: Realm, query: RealmQuery<Entity>, resumeFromStoredProgress: Boolean = true) {
		try {
			query.find()
				.asSequence()
				.takeIf { it.iterator().hasNext() }
				?.also { sequence ->
					updateProgress(R.string.uploading)
					// Counting walks the whole sequence once; it is done before batching so the
					// progress total is known in advance.
					val total = sequence.count()
					// The stored value is the index of the last batch started for this model, so
					// an interrupted upload resumes at that batch instead of from the start.
					context.getSharedPreferences("backend_synchronization_progress", MODE_PRIVATE)
						.getInt(model.simpleName, 0).let { if (resumeFromStoredProgress) it else 0 }.let { skip ->
							BatchingSequence(sequence)
								.drop(skip)
								.forEachIndexed { progress, batch ->
									checkIfCanceled()
									// temporarily reduce the progress size to make so some complete circles in progress bar while synchronizing
									val progressBefore = (if (onNewerOnDevice == null) 1 + progress else progress) * 500
									updateProgress(R.string.uploading, progressBefore.coerceAtMost(total), total)
									// Saved before the mutation is sent, so a crash during the
									// request repeats this batch on the next run rather than
									// skipping it.
									context.getSharedPreferences("backend_synchronization_progress", MODE_PRIVATE).edit()
										.putInt(model.simpleName, progress)
										.apply()
									apolloClient
										.mutation(getMutation(batch))
										.executeLoggingErrors()
										?.data
										?.also { data ->
											processPushedDataChangedOnServer(realm, progress, total, batch, data)
										}
									onNewerOnDevice?.also {
										updateProgress(R.string.uploading, (500 * (progress + 1)).coerceAtMost(total), total)
									}
								}
						}
					updateProgress(R.string.uploading)
				}
				?.also {
					// Reached only when the query had results and every batch finished, so the
					// resume point is cleared only after a full upload.
					context.getSharedPreferences("backend_synchronization_progress", MODE_PRIVATE).edit().remove(model.simpleName).apply()
				}
		} catch (e: InterruptedException) { // Do nothing
		}
	}

	/**
	 * Logic to fetch data from the network in batches and process them
	 *
	 * @param realm target realm
	 */
	private suspend fun downloadData(realm: Realm, date: Date) {
		updateProgress(R.string.download_title)

		var total = 0
		var currentIndex = 0

		// Each query raises transmittedCount before it is sent, and processPulledData lowers it
		// after merging, so the count returns to zero only when every fetched page is processed.
		suspend fun executeNextQuery() = transmittedCount.getAndIncrement().run {
			processingStarted.set(true)
			newQuery.invoke(date, currentIndex, 500).let {
				apolloClient.query(it).executeLoggingErrors()
			}
		}

		do {
			checkIfCanceled()
			executeNextQuery()
				?.data
				?.let(getQueryResult)
				?.also { (list, totalCount) ->
					if (total == 0) {
						total = totalCount
					}
					processPulledData(realm, list)
					// The next offset advances by the nodes actually returned, which can be fewer
					// than the requested page size of 500.
					currentIndex = if (list.isEmpty()) total else currentIndex + list.size
				}
				?: run { transmittedCount.decrementAndGet(); currentIndex = total }
			updateProgress(R.string.download_title, currentIndex, total)
		} while (currentIndex < total)
		updateProgress(R.string.download_title, 0, 0)
	}

	private suspend fun mergeWithLocalDatabase(realm: Realm, list: Collection<Entity>, date: Date) {
		// Each deleted entity passes through onBeforeDelete; a null result keeps the local object.
		val elementsToDelete: ArrayList<Entity> = ArrayList<Entity>().also { deletable -> list.filter { it.deletedAt != null }.forEach { entity -> onBeforeDelete(entity)?.also { toDelete -> deletable.add(toDelete) } } }
		val elementsToUpdate = list
			.filter { n -> n.deletedAt == null }
			.mapNotNull { onBeforeUpdate(it) }
			.map {
				// Only entities that are kept are stamped with the synchronization date before
				// saving.
				it.synchronizedAt = date.toRealmInstant()
				it
			}
		// Deletes and updates run in one write transaction, so a page is merged as a whole.
		realm.write {
			elementsToDelete.forEach {
				// Deletion is by id, so an entity unknown locally is ignored.
				delete(query(model, "id = $0", it.id).find())
			}
			onAfterDelete?.invoke(elementsToDelete)
			elementsToUpdate.forEach {
				copyToRealm(it, UpdatePolicy.ALL)
			}
		}
	}

	/**
	 * Merges fetched data into local
	 *
	 * @param realm target realm
	 * @param list list of unmerged entities
	 */
	private suspend fun processPulledData(realm: Realm, list: List<FetchNewNode>) {
		checkIfCanceled()
		list.mapToEntities(realm).also {
			mergeWithLocalDatabase(realm, it, synchronizationTimestamp)
		}
		transmittedCount.decrementAndGet()
	}

	private suspend fun processPushedDataChangedOnServer(realm: Realm, progress: Int, total: Int, list: List<Entity>, data: MutationData) {
		checkIfCanceled()
		realm.mergeSyncedWithLocalDatabase(data).also { serverList ->
			val serverListIds = serverList.map { n -> n.id }
			// Entities that the server did not send back and that are not deleted are treated as
			// accepted by the server.
			val notDeleted = list.filter { n -> n.id !in serverListIds && n.deletedAt == null }
			// Removing
			val deletedOnDevice = list.filter { n -> n.id !in serverListIds && n.deletedAt != null }.mapNotNull { onBeforeDelete(it) }
			realm.write {
				// Entities deleted on the device and not changed on the server are removed locally
				// once the push has been applied.
				delete(query(model, "id in $0", deletedOnDevice.map { it.id }).find())
			}
			onAfterDelete?.also { it.invoke(deletedOnDevice) }

			// Marking the accepted ones as synchronized
			realm.write {
				notDeleted.forEach {
					// findLatest resolves the batch object inside this transaction; a null result
					// means it no longer exists and is skipped.
					findLatest(it)?.synchronizedAt = synchronizationTimestamp.toRealmInstant()
				}
			}
			// Asking about what entities which had been pushed and had changes on the Backend side before that should be
			// synchronized to the device
			onNewerOnDevice?.also { callback ->
				notDeleted.forEachIndexed { i, e ->
					checkIfCanceled()
					// Progress moves by one per resolved entity within the batch, capped at the
					// total.
					callback.invoke(e) { updateProgress(R.string.uploading, (500 * progress + i).coerceAtMost(total), total) }
				}
			}
			// Server versions of the changed entities replace the local ones last, after the
			// device callback has been asked about each of them.
			mergeWithLocalDatabase(realm, serverList, synchronizationTimestamp)
		}
	}

	companion object {

		/**
		 * Associates it with method
		 */
		fun <T, E : Any> List<T>.mapToEntities(on: (T) -> E?): ArrayList<Pair<T, E>> {
			// Elements that map to null are dropped, so the result can be shorter than the input.
			val list = ArrayList<Pair<T, E>>()
			forEach { i ->
				on.invoke(i)?.also { list.add(i to it) }
			}
			return list
		}
	}

}
