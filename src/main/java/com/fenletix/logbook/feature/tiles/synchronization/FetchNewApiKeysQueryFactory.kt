/*
 * Builds the fetch query for API keys by passing since, first and skip straight through, in the
 * Function3 shape that BackendSynchronization expects.
 */
package com.fenletix.logbook.feature.tiles.synchronization

import com.fenletix.logbook.graphql.FetchNewApiKeysQuery
import java.util.Date

object FetchNewApiKeysQueryFactory :
    Function3<Date, Int, Int, FetchNewApiKeysQuery> {
    override fun invoke(since: Date, first: Int, skip: Int): FetchNewApiKeysQuery =
        FetchNewApiKeysQuery(since, first, skip)
}
