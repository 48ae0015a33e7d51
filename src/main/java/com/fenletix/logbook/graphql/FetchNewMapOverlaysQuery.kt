/*
 * Defines, for the Apollo runtime, a GraphQL query that fetches one page of MapOverlay records
 * changed since a given instant, with skip and limit for paging. serializeVariables writes the
 * three variables that document() declares, and adapter() decodes the reply into Data. Data.result
 * wraps the nodes together with totalCount, the count that the caller can use to decide whether to
 * request further pages. Nodes expose __typename and id, and the overlay's bounds, editor view
 * settings and timestamps sit in onMapOverlay.
 */
package com.fenletix.logbook.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.ObjectType
import com.fenletix.logbook.graphql.adapter.FetchNewMapOverlaysQuery_ResponseAdapter
import com.fenletix.logbook.graphql.type.Instant
import java.util.Date
import java.util.UUID

data class FetchNewMapOverlaysQuery(
		val since: Date,
		val skip: Int,
		val limit: Int
) : Query<FetchNewMapOverlaysQuery.Data> {

	override fun id(): String = "392fbb58ef43f5465c6a53e6717c07942c003b01e9886b97e785e2437a891ab8"

	override fun document(): String = """
	|query FetchNewMapOverlays(${'$'}since: Instant!, ${'$'}skip: Int!, ${'$'}limit: Int!) { result: fetchNew(type: MapOverlay, since: ${'$'}since, skip: ${'$'}skip, limit: ${'$'}limit) { nodes { __typename id ... on MapOverlay { originId name south west north east editorLatitude editorLongitude editorZoom editorTransparency createdAt updatedAt deletedAt } } totalCount } }
	""".trimMargin()

	override fun name(): String = "FetchNewMapOverlays"

	override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

	override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters): Unit {
		writer.name("since")
		// No built-in adapter exists for Date here, so it has to be looked up by the Instant
		// scalar type in customScalarAdapters. The lookup needs a registration for that type.
		customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer, customScalarAdapters, since)
		writer.name("skip")
		// skip and limit use the built-in IntAdapter and are written as plain JSON numbers.
		IntAdapter.toJson(writer, customScalarAdapters, skip)
		writer.name("limit")
		IntAdapter.toJson(writer, customScalarAdapters, limit)
	}

	override fun adapter(): Adapter<Data> = FetchNewMapOverlaysQuery_ResponseAdapter.Data.obj()

	data class Data(
			val result: Result?
	) : Query.Data

	data class Result(
			val nodes: List<Node>,
			val totalCount: Int
	)

	/**
	 * onMapOverlay is nullable because the inline fragment only yields fields when the node's type
	 * is MapOverlay.
	 */
	data class Node(
			val __typename: String,
			val id: UUID,
			val onMapOverlay: OnMapOverlay?
	)

	/**
	 * The four bounds and the timestamps are non-null, while the editor view fields, originId and
	 * deletedAt may be absent.
	 */
	data class OnMapOverlay(
			val originId: UUID?,
			val name: String,
			val south: Double,
			val west: Double,
			val north: Double,
			val east: Double,
			val editorLatitude: Double?,
			val editorLongitude: Double?,
			val editorZoom: Int?,
			val editorTransparency: Int?,
			val createdAt: Date,
			val updatedAt: Date,
			val deletedAt: Date?
	)
}
