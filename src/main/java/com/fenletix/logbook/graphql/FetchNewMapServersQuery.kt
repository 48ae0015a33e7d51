/*
 * Defines a paged GraphQL query that asks the server's fetchNew field for MapServer nodes after a
 * given time, and maps the reply into the nested data classes below. The constructor values are
 * the query's only state: serializeVariables writes them as the since, skip and limit variables,
 * and equals and hashCode are built from them. The response adapter returned by adapter() fills
 * Data, then Result, Node and OnMapServer. The document string and these classes name the same
 * fields, so a change to one has to be matched in the other.
 */
package com.fenletix.logbook.graphql

import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectAdapter
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.fenletix.logbook.graphql.type.Instant
import com.fenletix.logbook.graphql.type.TileServerType

import java.util.Date
import java.util.UUID

class FetchNewMapServersQuery(
    val since: Date,
    val skip: Int,
    val limit: Int
) : Query<FetchNewMapServersQuery.Data> {
    override fun id(): String = "5a30a7f1faf1fb9604ab0af9230a431ef4ec23d6db1e78f97232ab6a2dd63135"

    override fun name(): String = "FetchNewMapServers"

    /**
     * fetchNew is aliased as result, so Data.result holds it, and only the fields inside the
     * MapServer fragment fill Node.onMapServer.
     */
    override fun document(): String = "query FetchNewMapServers(${'$'}since: Instant!, ${'$'}skip: Int!, ${'$'}limit: Int!) { result: fetchNew(type: MapServer, since: ${'$'}since, skip: ${'$'}skip, limit: ${'$'}limit) { nodes { __typename id ... on MapServer { originId name url order type isPublic zoomMin zoomMax downloadable downloadUrl mirrors retina attribution createdAt updatedAt deletedAt } } totalCount } }"

    /**
     * Two queries with the same since, skip and limit are equal, so they are treated as the same
     * request.
     */
    override fun equals(other: Any?): Boolean = other is FetchNewMapServersQuery && this.since == other.since && this.skip == other.skip && this.limit == other.limit

    /**
     * The three values are combined with factor 31; with skip 0 and limit 50 this gives
     * since.hashCode() * 961 + 50.
     */
    override fun hashCode(): Int = (since.hashCode() * 31 + skip.hashCode()) * 31 + limit.hashCode()

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("since")
        // A Date has no built-in JSON form, so it is written through the adapter registered for
        // the Instant custom scalar.
        customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer, customScalarAdapters, since)
        writer.name("skip")
        // Each value must come right after its name() call, because the writer pairs each name
        // with the value that follows it.
        IntAdapter.toJson(writer, customScalarAdapters, skip)
        writer.name("limit")
        IntAdapter.toJson(writer, customScalarAdapters, limit)
    }

    override fun adapter(): ObjectAdapter<Data> = com.fenletix.logbook.graphql.adapter.FetchNewMapServersQuery_ResponseAdapter.Data.obj()

    /**
     * result is nullable, so a response without a fetchNew result still parses.
     */
    data class Data(
        val result: Result?
    ) : Query.Data

    data class Result(
        val nodes: List<Node>,
        val totalCount: Int
    )

    /**
     * onMapServer is set only for nodes whose type matches the MapServer fragment, and stays null
     * otherwise.
     */
    data class Node(
        val __typename: String,
        val id: UUID,
        /**
         * Inlined from [MapServer]
         */
        val onMapServer: OnMapServer?
    )

    /**
     * The nullable fields match the optional fields of the fragment, and the timestamps arrive
     * through the Instant scalar as Dates.
     */
    data class OnMapServer(
        val originId: UUID?,
        val name: String,
        val url: String,
        val order: Int,
        val type: TileServerType,
        val isPublic: Boolean,
        val zoomMin: Int,
        val zoomMax: Int,
        val downloadable: Boolean,
        val downloadUrl: String?,
        val mirrors: String,
        val retina: String,
        val attribution: String,
        val createdAt: Date,
        val updatedAt: Date,
        val deletedAt: Date?
    )
}
