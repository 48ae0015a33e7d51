/*
 * Defines an Apollo query that fetches, by a single token, a boat's name, position and timestamp
 * along with its anchor record and a list of points. `serializeVariables` writes only the token.
 * `GetRemoteAnchorQuery_ResponseAdapter` parses the reply into `Data`, a nullable `Result`, one
 * `Anchor` and a list of `Point`. The operation text, name and id are companion constants.
 */
package com.fenletix.logbook.graphql

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectAdapter
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.fenletix.logbook.graphql.adapter.GetRemoteAnchorQuery_ResponseAdapter
import java.io.IOException
import java.util.Date
import java.util.UUID

data class GetRemoteAnchorQuery(val token: String) : Query<GetRemoteAnchorQuery.Data> {
    /**
     * These three methods return companion constants, so the identity of the query never depends
     * on the token.
     */
    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    @Throws(IOException::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // The name must match `$token` in the document. It is declared `String!`, and the Kotlin
        // type is non-null too.
        writer.name("token")
        StringAdapter.toJson(writer, customScalarAdapters, token)
    }

    override fun adapter(): ObjectAdapter<Data> = GetRemoteAnchorQuery_ResponseAdapter.Data.obj()

    /**
     * `result` may be null, so callers must check it before reading the anchor.
     */
    data class Data(val result: Result?) : Query.Data

    data class Anchor(
            val id: UUID,
            val originId: UUID?,
            val latitude: Double,
            val longitude: Double,
            val radius: Double?,
            val coordinates: List<Double>,
            val isActive: Boolean,
            val createdAt: Date,
            val updatedAt: Date,
    )

    /**
     * Each `Point` carries its own `anchorId`; nothing here checks that it equals `anchor.id`.
     */
    data class Point(
            val id: UUID,
            val originId: UUID?,
            val anchorId: UUID,
            val latitude: Double,
            val longitude: Double,
            val createdAt: Date,
            val updatedAt: Date,
    )

    data class Result(
            val boatName: String,
            val latitude: Double,
            val longitude: Double,
            val timestamp: Date,
            val anchor: Anchor,
            val points: List<Point>,
    )

    companion object {
        const val OPERATION_ID: String = "17873e3feac45e0cdab4e8198943d8e55c1060fbbcb03f989f975507e8bccf15"

        /**
         * `Result` has its own latitude and longitude, separate from the anchor's. This document
         * selects both, and `Result` and `Anchor` must keep matching it.
         */
        const val OPERATION_DOCUMENT: String = "query GetRemoteAnchor(\$token: String!) { result: getRemoteAnchor(token: \$token) { boatName latitude longitude timestamp anchor { id originId latitude longitude radius coordinates isActive createdAt updatedAt } points { id originId anchorId latitude longitude createdAt updatedAt } } }"

        const val OPERATION_NAME: String = "GetRemoteAnchor"
    }
}
