/*
 * Describes the mutation that sends a batch of API key records and gets back the server's version
 * of each as a Result. serializeVariables writes the batch as a JSON array. adapter() reads the
 * aliased result list into Data, and rootField marks the response root as a Mutation.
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
import com.fenletix.logbook.graphql.adapter.SynchronizeApiKeysMutation_ResponseAdapter
import com.fenletix.logbook.graphql.type.ApiKeySync
import com.fenletix.logbook.graphql.type.adapter.ApiKeySync_InputAdapter
import java.util.Date
import java.util.UUID

data class SynchronizeApiKeysMutation(
    val items: List<ApiKeySync>
) : Mutation<SynchronizeApiKeysMutation.Data> {

    override fun id(): String = "7a26ae31ccc2af5e1bc8897bce9d2596436062684401313427b693793c24e4ec"

    override fun document(): String = "mutation SynchronizeApiKeys(${'$'}items: [ApiKeySync!]!) { result: synchronizeApiKeys(items: ${'$'}items) { id originId name key createdAt updatedAt deletedAt } }"

    override fun name(): String = "SynchronizeApiKeys"

    override fun adapter(): ObjectAdapter<Data> = SynchronizeApiKeysMutation_ResponseAdapter.Data.obj()

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("items")
        // obj() wraps the per-item input adapter as an object writer, and list() repeats it for
        // each element, so an empty items list is written as [].
        ApiKeySync_InputAdapter.obj().list().toJson(writer, customScalarAdapters, items)
    }

    data class Data(
        val result: List<Result>
    ) : Mutation.Data

    /**
     * originId and deletedAt are the only fields here that may be null; every other field is
     * always present in a Result.
     */
    data class Result(
        val id: UUID,
        val originId: UUID?,
        val name: String,
        val key: String,
        val createdAt: Date,
        val updatedAt: Date,
        val deletedAt: Date?
    )
}
