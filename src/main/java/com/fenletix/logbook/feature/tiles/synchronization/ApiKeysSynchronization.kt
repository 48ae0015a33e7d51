/*
 * Synchronizes ApiKey records between the local Realm database and a GraphQL backend by supplying
 * the ApiKey-specific pieces that BackendSynchronization works with. These are the query factory
 * and result extractor for fetching pages of changes, a mutation built from a batch of local keys,
 * and mappings from fetched nodes and from mutation results back to ApiKey entities. Realm UUIDs
 * and instants are converted to and from java UUID and Date at each of these boundaries.
 */
package com.fenletix.logbook.feature.tiles.synchronization

import android.content.Context
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import com.fenletix.android.persistence.toDate
import com.fenletix.android.persistence.toRealmInstant
import com.fenletix.android.persistence.toRealmUUID
import com.fenletix.android.persistence.toUUID
import com.fenletix.logbook.feature.synchronization.R
import com.fenletix.logbook.feature.synchronization.synchronization.BackendSynchronization
import com.fenletix.logbook.feature.tiles.realm.ApiKey
import com.fenletix.logbook.graphql.FetchNewApiKeysQuery
import com.fenletix.logbook.graphql.SynchronizeApiKeysMutation
import com.fenletix.logbook.graphql.type.ApiKeySync
import io.realm.kotlin.Realm
import java.util.Date
import kotlin.reflect.KClass

class ApiKeysSynchronization(
    context: Context,
    progress: suspend (title: String, progress: Int, total: Int) -> Unit
) : BackendSynchronization<ApiKey, FetchNewApiKeysQuery.Data, FetchNewApiKeysQuery.Node, SynchronizeApiKeysMutation.Data>(
    context, R.string.api_keys, ApiKey::class, FetchNewApiKeysQueryFactory, FetchNewApiKeysResultExtractor, progress
) {
    /**
     * Keys whose id is null are dropped from the batch before sending. A null deletedAt becomes an
     * absent Optional, so the field is left out of the request instead of being sent as null.
     */
    override fun getMutation(batch: List<ApiKey>): Mutation<SynchronizeApiKeysMutation.Data> =
        SynchronizeApiKeysMutation(
            items = batch.mapNotNull { it.id?.let { p -> p to it } }
                .map { (id, apiKey) ->
                    ApiKeySync(
                        id = id.toUUID(),
                        originId = Optional.presentIfNotNull(apiKey.originId.toUUID()),
                        name = apiKey.name,
                        key = apiKey.key,
                        createdAt = apiKey.createdAt.toDate(),
                        updatedAt = apiKey.updatedAt.toDate(),
                        deletedAt = Optional.presentIfNotNull(apiKey.deletedAt?.toDate())
                    )
                }
        )

    /**
     * The base mapToEntities pairs each node with its ApiKey fragment (onApiKey). When the server
     * gives no originId, the key's own id is used, so every resulting entity has an originId.
     */
    override fun List<FetchNewApiKeysQuery.Node>.mapToEntities(
        realm: Realm
    ): List<ApiKey> =
        mapToEntities { it.onApiKey }
            .map { (node, data) ->
                ApiKey(
                    id = node.id.toRealmUUID(),
                    originId = data.originId?.toRealmUUID() ?: node.id.toRealmUUID(),
                    name = data.name,
                    key = data.key,
                    createdAt = data.createdAt.toRealmInstant(),
                    updatedAt = data.updatedAt.toRealmInstant(),
                    deletedAt = data.deletedAt?.toRealmInstant()
                )
            }

    /**
     * Rebuilds entities from the items the mutation returns, applying the same originId fallback
     * to the item id; the Realm receiver is not read here.
     */
    override fun Realm.mergeSyncedWithLocalDatabase(
        result: SynchronizeApiKeysMutation.Data
    ): List<ApiKey> = result.result
        .map {
            ApiKey(
                id = it.id.toRealmUUID(),
                originId = (it.originId ?: it.id).toRealmUUID(),
                name = it.name,
                key = it.key,
                createdAt = it.createdAt.toRealmInstant(),
                updatedAt = it.updatedAt.toRealmInstant(),
                deletedAt = it.deletedAt?.toRealmInstant()
            )
        }
}
