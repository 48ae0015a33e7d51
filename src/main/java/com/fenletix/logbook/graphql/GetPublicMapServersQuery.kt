/*
 * Defines an Apollo query that fetches one page of public map server records using `skip` and
 * `limit` offsets. `serializeVariables` writes the two integers as JSON variables. `adapter()`
 * hands the response to `GetPublicMapServersQuery_ResponseAdapter`, which builds `Data`, then a
 * nullable `Result`, then its `Node` list and `totalCount`. The operation text, name and id are
 * fixed constants in the companion object.
 */
package com.fenletix.logbook.graphql

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.ObjectAdapter
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.fenletix.logbook.graphql.adapter.GetPublicMapServersQuery_ResponseAdapter
import com.fenletix.logbook.graphql.type.TileServerType
import java.io.IOException
import java.util.Date
import java.util.UUID

/**
 * Returns a page of public map servers.
 */
data class GetPublicMapServersQuery(val skip: Int, val limit: Int = 100) : Query<GetPublicMapServersQuery.Data> {
    /**
     * `id()`, `document()` and `name()` return companion constants, so every instance reports the
     * same operation whatever its variables.
     */
    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    @Throws(IOException::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // These names must match `$skip` and `$limit` in `OPERATION_DOCUMENT`. Both are declared
        // `Int!`, so both are always written. For example, `GetPublicMapServersQuery(skip = 200)`
        // sends skip 200 and limit 100.
        writer.name("skip")
        IntAdapter.toJson(writer, customScalarAdapters, skip)
        writer.name("limit")
        IntAdapter.toJson(writer, customScalarAdapters, limit)
    }

    override fun adapter(): ObjectAdapter<Data> = GetPublicMapServersQuery_ResponseAdapter.Data.obj()

    /**
     * `result` is nullable, so callers must handle a null page.
     */
    data class Data(val result: Result?) : Query.Data

    data class Node(
        val id: UUID,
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
        val deletedAt: Date?,
    )

    /**
     * `totalCount` lets a caller page through the list. With 250 records and a limit of 100, the
     * pages start at skip 0, 100 and 200.
     */
    data class Result(
        val nodes: List<Node>,
        val totalCount: Int,
    )

    companion object {
        const val OPERATION_ID: String = "fc1193f55b8fb8a35281e55bb13899d197a109510ac4f42af9e57e808f797686"

        /**
         * The selection under `nodes` mirrors `Node`'s fields. Adding a field means changing this
         * string, `Node` and the response adapter together.
         */
        const val OPERATION_DOCUMENT: String = "query GetPublicMapServers(\$skip: Int!, \$limit: Int!) { result: mapServers(skip: \$skip, limit: \$limit) { nodes { id originId name url order type isPublic zoomMin zoomMax downloadable downloadUrl mirrors retina attribution createdAt updatedAt deletedAt } totalCount } }"

        const val OPERATION_NAME: String = "GetPublicMapServers"
    }
}
