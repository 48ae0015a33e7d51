/*
 * Pushes only the listed entities: resets synchronizationTimestamp to
 * lastSynchronizationTimestamp, then queries the helper's realm for model rows whose id is among
 * the given UUIDs and hands realm and result to pushInternal.
 */
package com.fenletix.logbook.feature.synchronization.synchronization

import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Query
import com.google.android.gms.stats.zzb
import com.fenletix.android.persistence.SynchronizableEntity
import io.realm.kotlin.types.RealmObject
import java.util.UUID

internal suspend fun <Entity, FetchNewData : Query.Data, FetchNewNode, MutationData : Mutation.Data>
		BackendSynchronization<Entity, FetchNewData, FetchNewNode, MutationData>.pushIds(ids: Collection<UUID>)
		where Entity : SynchronizableEntity, Entity : RealmObject {
	synchronizationTimestamp = lastSynchronizationTimestamp
	// Each UUID is converted for the IN filter; duplicate ids still match each row once.
	pushInternal(persistenceHelper.realm, persistenceHelper.realm.query(model, "id IN $0", ids.map { zzb.toRealmUUID(it) }))
}
