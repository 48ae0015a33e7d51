/*
 * Describes a GraphQL mutation that sends a list of MapServerSync inputs to synchronizeMapServers
 * and reads the returned tile servers back as Data. serializeVariables writes items under the
 * variable name that document() declares, and adapter() turns the response into Data.result.
 * Equality, hashing and toString depend only on items.
 */
package com.fenletix.logbook.graphql

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectAdapter
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.fenletix.logbook.graphql.adapter.SynchronizeMapServersMutation_ResponseAdapter
import com.fenletix.logbook.graphql.type.MapServerSync
import com.fenletix.logbook.graphql.type.TileServerType
import com.fenletix.logbook.graphql.type.adapter.MapServerSync_InputAdapter

import java.util.Date
import java.util.UUID

class SynchronizeMapServersMutation(items: List<MapServerSync>): Mutation<SynchronizeMapServersMutation.Data> {
    /**
     * The property is named result because document() aliases synchronizeMapServers as "result:",
     * so renaming one without the other breaks the match.
     */
    data class Data(
        val result: List<Result>
    ): Mutation.Data

    /**
     * One Result per returned server, with fields in the order of the selection set; type uses the
     * TileServerType enum, mirrors and retina are plain strings, and only originId, downloadUrl
     * and deletedAt may be null.
     */
    data class Result(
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
        val deletedAt: Date?
    )

    val items: List<MapServerSync>

    init {
        this.items = items
    }

    override fun adapter(): ObjectAdapter<Data> {
        return SynchronizeMapServersMutation_ResponseAdapter.Data.obj()
    }

    /**
     * The \$ escapes keep $items a literal GraphQL variable rather than a Kotlin template; any
     * field added to this selection set also needs a matching property in Result.
     */
    override fun document(): String {
        return "mutation SynchronizeMapServers(\$items: [MapServerSync!]!) { result: synchronizeMapServers(items: \$items) { id originId name url order type isPublic zoomMin zoomMax downloadable downloadUrl mirrors retina attribution createdAt updatedAt deletedAt } }"
    }

    override fun id(): String {
        return "8a123dd60a681681fbb86e4945cfacea9738200c03b4adc7c8862fbe7aa229fa"
    }

    override fun name(): String {
        return "SynchronizeMapServers"
    }

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

    /**
     * The key must be "items" to match $items in document(); list() over obj() writes one JSON
     * object per MapServerSync inside an array, so three items become an array of three objects.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("items")
        MapServerSync_InputAdapter.obj().list().toJson(writer, customScalarAdapters, items)
    }

    /**
     * Equality compares only the items lists, and hashCode hashes the same list, so equal
     * mutations always share a hash code.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SynchronizeMapServersMutation) return false

        return items == other.items
    }

    override fun hashCode(): Int {
        return items.hashCode()
    }

    override fun toString(): String {
        return "SynchronizeMapServersMutation(items=$items)"
    }
}
