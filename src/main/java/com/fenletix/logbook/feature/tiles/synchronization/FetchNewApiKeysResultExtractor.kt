/*
 * Extracts the node list and total count from a fetch response as a pair, or returns null when the
 * response's result is null.
 */
package com.fenletix.logbook.feature.tiles.synchronization

import com.fenletix.logbook.graphql.FetchNewApiKeysQuery

object FetchNewApiKeysResultExtractor : Function1<FetchNewApiKeysQuery.Data, Pair<List<FetchNewApiKeysQuery.Node>, Int>?> {
    override fun invoke(data: FetchNewApiKeysQuery.Data): Pair<List<FetchNewApiKeysQuery.Node>, Int>? =
        data.result?.let { it.nodes to it.totalCount }
}
