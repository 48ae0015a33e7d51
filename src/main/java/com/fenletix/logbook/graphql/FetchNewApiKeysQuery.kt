/*
 * Defines, for the Apollo runtime, a GraphQL query that fetches one page of ApiKey records changed
 * since a given instant. The runtime sends document() together with the variables that
 * serializeVariables writes. It then decodes the reply through adapter() into Data, whose nullable
 * result holds the page's nodes and totalCount. Each Node carries __typename and id for any type,
 * and onApiKey holds the ApiKey fields taken from the inline fragment.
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
import com.fenletix.logbook.graphql.adapter.FetchNewApiKeysQuery_ResponseAdapter
import com.fenletix.logbook.graphql.type.Instant
import java.util.Date
import java.util.UUID

data class FetchNewApiKeysQuery(
		val since: Date,
		val skip: Int,
		val limit: Int
) : Query<FetchNewApiKeysQuery.Data> {

	override fun id(): String = "1cb0c13d1b1cef570ba3ca23308e3b00740a2606237a7dbaf0c179489a6e6057"

	/**
	 * Aliasing fetchNew as result is what fills Data.result. trimMargin removes the indentation
	 * and the leading bar, so the query is sent as a single line.
	 */
	override fun document(): String = """
	|query FetchNewApiKeys(${'$'}since: Instant!, ${'$'}skip: Int!, ${'$'}limit: Int!) { result: fetchNew(type: ApiKey, since: ${'$'}since, skip: ${'$'}skip, limit: ${'$'}limit) { nodes { __typename id ... on ApiKey { originId name key createdAt updatedAt deletedAt } } totalCount } }
	""".trimMargin()

	override fun name(): String = "FetchNewApiKeys"

	override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

	override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters): Unit {
		writer.name("since")
		// since is written through the adapter registered for the Instant custom scalar, so the
		// Date's wire format depends on that registration.
		customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer, customScalarAdapters, since)
		writer.name("skip")
		IntAdapter.toJson(writer, customScalarAdapters, skip)
		writer.name("limit")
		IntAdapter.toJson(writer, customScalarAdapters, limit)
	}

	/**
	 * The adapter turns the JSON response into the nested Data, Result and Node classes below.
	 */
	override fun adapter(): Adapter<Data> = FetchNewApiKeysQuery_ResponseAdapter.Data.obj()

	data class Data(
			val result: Result?
	) : Query.Data

	data class Result(
			val nodes: List<Node>,
			val totalCount: Int
	)

	data class Node(
			val __typename: String,
			val id: UUID,
			val onApiKey: OnApiKey?
	)

	data class OnApiKey(
			val originId: UUID?,
			val name: String,
			val key: String,
			val createdAt: Date,
			val updatedAt: Date,
			val deletedAt: Date?
	)
}
