/*
 * Describes a GraphQL mutation that sends a list of MapOverlaySync inputs to
 * synchronizeMapOverlays and reads the returned overlays back as Data. serializeVariables writes
 * items under the variable name that document() declares, and adapter() turns the response into
 * Data.result. Equality, hashing and toString depend only on items.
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
import com.fenletix.logbook.graphql.adapter.SynchronizeMapOverlaysMutation_ResponseAdapter
import com.fenletix.logbook.graphql.type.MapOverlaySync
import com.fenletix.logbook.graphql.type.adapter.MapOverlaySync_InputAdapter

import java.util.Date
import java.util.UUID

class SynchronizeMapOverlaysMutation(items: List<MapOverlaySync>): Mutation<SynchronizeMapOverlaysMutation.Data> {
    /**
     * The property is named result because document() aliases synchronizeMapOverlays as "result:",
     * so the alias and this name must change together.
     */
    data class Data(
        val result: List<Result>
    ): Mutation.Data

    /**
     * One Result per returned overlay, with fields in the order of the selection set; only
     * originId and deletedAt are nullable, and south, west, north and east are plain Double
     * values.
     */
    data class Result(
        val id: UUID,
        val originId: UUID?,
        val name: String,
        val south: Double,
        val west: Double,
        val north: Double,
        val east: Double,
        val createdAt: Date,
        val updatedAt: Date,
        val deletedAt: Date?
    )

    val items: List<MapOverlaySync>

    init {
        this.items = items
    }

    override fun adapter(): ObjectAdapter<Data> {
        return SynchronizeMapOverlaysMutation_ResponseAdapter.Data.obj()
    }

    /**
     * The \$ escapes stop Kotlin from reading $items as a string template, so the literal GraphQL
     * variable reaches the server; [MapOverlaySync!]! allows neither a null list nor null
     * elements.
     */
    override fun document(): String {
        return "mutation SynchronizeMapOverlays(\$items: [MapOverlaySync!]!) { result: synchronizeMapOverlays(items: \$items) { id originId name south west north east createdAt updatedAt deletedAt } }"
    }

    override fun id(): String {
        return "61eccfd3be949bfdad72a9bc0ded8481c906135544c2df0090ff92758ffbc4b3"
    }

    override fun name(): String {
        return "SynchronizeMapOverlays"
    }

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

    /**
     * The key written must be "items" to match $items in document(); list() over obj() writes an
     * array with one JSON object per element, so an empty list becomes an empty array.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("items")
        MapOverlaySync_InputAdapter.obj().list().toJson(writer, customScalarAdapters, items)
    }

    /**
     * Two instances with equal items lists are equal even when they are different objects, and
     * hashCode uses the same list, so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SynchronizeMapOverlaysMutation) return false

        return items == other.items
    }

    override fun hashCode(): Int {
        return items.hashCode()
    }

    override fun toString(): String {
        return "SynchronizeMapOverlaysMutation(items=$items)"
    }
}
