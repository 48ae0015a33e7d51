/*
 * Decodes the API-key synchronization mutation's response into SynchronizeApiKeysMutation.Data, a
 * list of Result records, and writes that shape back out. Data hands each array element to Result
 * through obj(false).list(). Result gathers seven fields into nullable locals. Of these, id, name,
 * key, createdAt and updatedAt are forced with `!!`, while originId and deletedAt may stay null.
 * Identifiers and timestamps go through whatever adapters customScalarAdapters holds for
 * GraphQLID, the UUID scalar and Instant.
 */
package com.fenletix.logbook.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.fenletix.logbook.graphql.SynchronizeApiKeysMutation
import com.fenletix.logbook.graphql.type.GraphQLID
import com.fenletix.logbook.graphql.type.Instant
import java.util.Date
import java.util.UUID

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveRedundantQualifierName", "RedundantVisibilityModifier", "UNCHECKED_CAST")
internal object SynchronizeApiKeysMutation_ResponseAdapter {
    /**
     * Reads the fields of an object the caller has already opened; the braces of each Result are
     * added by obj(false).
     */
    object Data : Adapter<SynchronizeApiKeysMutation.Data> {
        val RESPONSE_NAMES = listOf("result")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SynchronizeApiKeysMutation.Data {
            var _result: List<SynchronizeApiKeysMutation.Result>? = null
            while(true) {
                when(reader.selectName(RESPONSE_NAMES)) {
                    // For example, "result": [] gives an empty list, while a response with no
                    // "result" key reaches `_result!!` with null and throws.
                    0 -> _result = Result.obj(false).list().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return SynchronizeApiKeysMutation.Data(
                result = _result!!
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SynchronizeApiKeysMutation.Data) {
            writer.name("result")
            Result.obj(false).list().toJson(writer, customScalarAdapters, value.result)
        }
    }

    object Result : Adapter<SynchronizeApiKeysMutation.Result> {
        /**
         * The index of each name matches the when branches 0 through 6, and toJson writes the
         * fields in the same order.
         */
        val RESPONSE_NAMES = listOf("id", "originId", "name", "key", "createdAt", "updatedAt", "deletedAt")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SynchronizeApiKeysMutation.Result {
            var _id: UUID? = null
            var _originId: UUID? = null
            var _name: String? = null
            var _key: String? = null
            var _createdAt: Date? = null
            var _updatedAt: Date? = null
            var _deletedAt: Date? = null
            while(true) {
                when(reader.selectName(RESPONSE_NAMES)) {
                    // id is read through the GraphQLID scalar while originId uses the separate
                    // UUID scalar type, so both registrations must produce java.util.UUID, and
                    // changing one leaves the other untouched.
                    0 -> _id = customScalarAdapters.responseAdapterFor<UUID>(GraphQLID.type).fromJson(reader, customScalarAdapters)
                    // nullable() turns a JSON null into Kotlin null without passing it to the
                    // scalar adapter, and a missing key also leaves _originId null.
                    1 -> _originId = customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.UUID.type).nullable().fromJson(reader, customScalarAdapters)
                    2 -> _name = StringAdapter.fromJson(reader, customScalarAdapters)
                    3 -> _key = StringAdapter.fromJson(reader, customScalarAdapters)
                    4 -> _createdAt = customScalarAdapters.responseAdapterFor<Date>(Instant.type).fromJson(reader, customScalarAdapters)
                    5 -> _updatedAt = customScalarAdapters.responseAdapterFor<Date>(Instant.type).fromJson(reader, customScalarAdapters)
                    // For example, "deletedAt": null yields deletedAt = null, while a timestamp
                    // there yields a Date from the Instant adapter.
                    6 -> _deletedAt = customScalarAdapters.responseAdapterFor<Date>(Instant.type).nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // A record missing name, key or any timestamp other than deletedAt throws
            // NullPointerException here, so one bad element fails the whole list that Data is
            // reading.
            return SynchronizeApiKeysMutation.Result(
                id = _id!!,
                originId = _originId,
                name = _name!!,
                key = _key!!,
                createdAt = _createdAt!!,
                updatedAt = _updatedAt!!,
                deletedAt = _deletedAt
            )
        }

        /**
         * A null originId or deletedAt is written as an explicit JSON null through nullable(), so
         * all seven keys are always present in the output.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SynchronizeApiKeysMutation.Result) {
            writer.name("id")
            customScalarAdapters.responseAdapterFor<UUID>(GraphQLID.type).toJson(writer, customScalarAdapters, value.id)
            writer.name("originId")
            customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.UUID.type).nullable().toJson(writer, customScalarAdapters, value.originId)
            writer.name("name")
            StringAdapter.toJson(writer, customScalarAdapters, value.name)
            writer.name("key")
            StringAdapter.toJson(writer, customScalarAdapters, value.key)
            writer.name("createdAt")
            customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer, customScalarAdapters, value.createdAt)
            writer.name("updatedAt")
            customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer, customScalarAdapters, value.updatedAt)
            writer.name("deletedAt")
            customScalarAdapters.responseAdapterFor<Date>(Instant.type).nullable().toJson(writer, customScalarAdapters, value.deletedAt)
        }
    }
}
