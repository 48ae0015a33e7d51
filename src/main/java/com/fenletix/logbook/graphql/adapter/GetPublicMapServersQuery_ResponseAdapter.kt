/*
 * Converts the GetPublicMapServersQuery response between JSON and its Kotlin model, in both
 * directions. Data reads an optional result object and passes it to Result, which reads a list of
 * Node objects and a count. Node reads seventeen fields that mix built-in scalars, an enum and
 * custom scalars. The custom scalars' adapters come from the customScalarAdapters registry, which
 * is passed down through every call. Each fromJson gathers values into nullable locals keyed by
 * their index in RESPONSE_NAMES, checks the required ones, then builds the model, and each toJson
 * writes the fields back in list order.
 */
package com.fenletix.logbook.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.fenletix.logbook.graphql.GetPublicMapServersQuery
import com.fenletix.logbook.graphql.type.GraphQLID
import com.fenletix.logbook.graphql.type.Instant
import com.fenletix.logbook.graphql.type.TileServerType
import java.util.Date
import java.util.UUID

/**
 * Adapters, which is used by [GetPublicMapServersQuery]
 *
 */
@Suppress("RemoveRedundantQualifierName", "MemberVisibilityCanBePrivate")
object GetPublicMapServersQuery_ResponseAdapter {
	/**
	 * Wrapper adapter for the [GetPublicMapServersQuery.Data]
	 *
	 */
	object Data : Adapter<GetPublicMapServersQuery.Data> {
		
		/**
		 * Index 0 is the only handled name and maps to the "result" branch below.
		 */
		val RESPONSE_NAMES: List<String> = listOf("result")
		
		override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetPublicMapServersQuery.Data
				{
			// Stays null both when the key is absent and when its JSON value is null. No check
			// follows, so Data accepts either case.
			var result: GetPublicMapServersQuery.Result? = null
			
			loop@ while (true) {
				when (reader.selectName(RESPONSE_NAMES)) {
					// nullable() turns a JSON null into Kotlin null, and obj() handles the braces
					// of the nested Result object.
					0 -> result =
							Result.obj().nullable().fromJson(reader, customScalarAdapters)
					else -> break@loop
				}
			}
			
			return GetPublicMapServersQuery.Data(result = result)
		}
		
		override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
				value: GetPublicMapServersQuery.Data) {
			writer.name("result")
			// When value.result is null, nullable() writes a JSON null instead of calling
			// Result.toJson.
			Result.obj().nullable().toJson(writer, customScalarAdapters, value.result)
		}
	}
	
	/**
	 * Wrapper adapter for the [GetPublicMapServersQuery.Result]
	 *
	 */
	object Result : Adapter<GetPublicMapServersQuery.Result> {
		
		/**
		 * Index 0 reads nodes and index 1 reads totalCount, so keep this order in step with the
		 * branches.
		 */
		val RESPONSE_NAMES: List<String> = listOf("nodes", "totalCount", )
		
		override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetPublicMapServersQuery.Result
				{
			var nodes: List<GetPublicMapServersQuery.Node>? = null
			var totalCount: Int? = null
			
			loop@ while (true) {
				when (reader.selectName(RESPONSE_NAMES)) {
					// list() reads a JSON array and applies the obj()-wrapped Node adapter to each
					// element in turn.
					0 -> nodes =
							Node.obj().list().fromJson(reader, customScalarAdapters)!!
					1 -> totalCount = IntAdapter.fromJson(reader, customScalarAdapters)!!
					else -> break@loop
				}
			}
			// Both fields are required, so a missing key throws IllegalStateException. totalCount
			// is kept as given and is not compared with nodes.size.
			checkNotNull(nodes)
			checkNotNull(totalCount)
			
			return GetPublicMapServersQuery.Result(nodes = nodes, totalCount = totalCount)
		}
		
		override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
				value: GetPublicMapServersQuery.Result) {
			writer.name("nodes")
			// Writes the array, with each node going through the same obj() wrapper that is used
			// when reading.
			Node.obj().list().toJson(writer, customScalarAdapters, value.nodes)
			
			writer.name("totalCount")
			IntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
		}
	}
	
	/**
	 * Wrapper adapter for the [GetPublicMapServersQuery.Node]
	 *
	 */
	object Node : Adapter<GetPublicMapServersQuery.Node> {
		
		/**
		 * Each index here is the branch number in fromJson. For example, "downloadUrl" is index 10
		 * and "deletedAt" is index 16, so the list and the branches must be reordered together.
		 */
		val RESPONSE_NAMES: List<String> = listOf(
		"id", "originId", "name", "url", "order", "type", "isPublic", "zoomMin", "zoomMax", "downloadable",
		"downloadUrl", "mirrors", "retina", "attribution", "createdAt", "updatedAt", "deletedAt", )
		
		override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetPublicMapServersQuery.Node
				{
			// The custom-scalar locals hold the mapped Kotlin types: UUID for both ids and Date
			// for the three timestamps.
			var id: UUID? = null
			var originId: UUID? = null
			var name: String? = null
			var url: String? = null
			var order: Int? = null
			var type: TileServerType? = null
			var isPublic: Boolean? = null
			var zoomMin: Int? = null
			var zoomMax: Int? = null
			var downloadable: Boolean? = null
			var downloadUrl: String? = null
			var mirrors: String? = null
			var retina: String? = null
			var attribution: String? = null
			var createdAt: Date? = null
			var updatedAt: Date? = null
			var deletedAt: Date? = null
			
			loop@ while (true) {
				when (reader.selectName(RESPONSE_NAMES)) {
					// Fetches the adapter registered in customScalarAdapters for the GraphQLID
					// scalar and decodes the value into a UUID.
					0 -> id = customScalarAdapters.responseAdapterFor<UUID>(GraphQLID.type).fromJson(reader,
							customScalarAdapters)!!
					// originId uses the separate UUID scalar type, which is fully qualified to
					// avoid a clash with java.util.UUID. Its value may be JSON null.
					1 -> originId =
							customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.UUID.type).nullable().fromJson(reader, customScalarAdapters)
					2 -> name = StringAdapter.fromJson(reader, customScalarAdapters)!!
					3 -> url = StringAdapter.fromJson(reader, customScalarAdapters)!!
					4 -> order = IntAdapter.fromJson(reader, customScalarAdapters)!!
					// Matches the raw string against each constant's rawValue. A string that
					// matches no constant becomes TileServerType.UNKNOWN__ instead of failing the
					// parse.
					5 -> type = run { val rawValue = reader.nextString()!!
                    TileServerType.values().firstOrNull { rawValue == it.rawValue } ?:
                    TileServerType.UNKNOWN__ }
					6 -> isPublic = BooleanAdapter.fromJson(reader, customScalarAdapters)!!
					7 -> zoomMin = IntAdapter.fromJson(reader, customScalarAdapters)!!
					8 -> zoomMax = IntAdapter.fromJson(reader, customScalarAdapters)!!
					9 -> downloadable = BooleanAdapter.fromJson(reader, customScalarAdapters)!!
					// NullableStringAdapter returns null for a JSON null, and no check follows, so
					// downloadUrl may stay null.
					10 -> downloadUrl = NullableStringAdapter.fromJson(reader,
							customScalarAdapters)
					11 -> mirrors = StringAdapter.fromJson(reader, customScalarAdapters)!!
					12 -> retina = StringAdapter.fromJson(reader, customScalarAdapters)!!
					13 -> attribution = StringAdapter.fromJson(reader, customScalarAdapters)!!
					// createdAt and updatedAt are both decoded with the adapter registered for the
					// Instant scalar, which yields a Date.
					14 -> createdAt = customScalarAdapters.responseAdapterFor<Date>(Instant.type).fromJson(reader,
							customScalarAdapters)!!
					15 -> updatedAt = customScalarAdapters.responseAdapterFor<Date>(Instant.type).fromJson(reader,
							customScalarAdapters)!!
					// Left null when the key is absent or its value is JSON null.
					16 -> deletedAt =
							customScalarAdapters.responseAdapterFor<Date>(Instant.type).nullable().fromJson(reader, customScalarAdapters)
					else -> break@loop
				}
			}
			// Fourteen of the seventeen fields are checked here. originId, downloadUrl and
			// deletedAt go unchecked and reach the constructor as possibly null.
			checkNotNull(id)
			checkNotNull(name)
			checkNotNull(url)
			checkNotNull(order)
			checkNotNull(type)
			checkNotNull(isPublic)
			checkNotNull(zoomMin)
			checkNotNull(zoomMax)
			checkNotNull(downloadable)
			checkNotNull(mirrors)
			checkNotNull(retina)
			checkNotNull(attribution)
			checkNotNull(createdAt)
			checkNotNull(updatedAt)
			
			return GetPublicMapServersQuery.Node(id = id, originId = originId, name = name, url = url, order = order,
					type = type, isPublic = isPublic, zoomMin = zoomMin, zoomMax = zoomMax,
					downloadable = downloadable, downloadUrl = downloadUrl, mirrors = mirrors, retina = retina,
					attribution = attribution, createdAt = createdAt, updatedAt = updatedAt, deletedAt = deletedAt)
		}
		
		/**
		 * Writes the fields in RESPONSE_NAMES order, using the same scalar and custom-scalar
		 * adapters that fromJson uses.
		 */
		override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
				value: GetPublicMapServersQuery.Node) {
			writer.name("id")
			customScalarAdapters.responseAdapterFor<UUID>(GraphQLID.type).toJson(writer, customScalarAdapters,
					value.id)
			
			writer.name("originId")
			customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.UUID.type).nullable().toJson(writer, customScalarAdapters, value.originId)
			
			writer.name("name")
			StringAdapter.toJson(writer, customScalarAdapters, value.name)
			
			writer.name("url")
			StringAdapter.toJson(writer, customScalarAdapters, value.url)
			
			writer.name("order")
			IntAdapter.toJson(writer, customScalarAdapters, value.order)
			
			writer.name("type")
			// The enum is written as its rawValue string, which is the value fromJson compares
			// against.
			writer.value(value.type.rawValue)
			
			writer.name("isPublic")
			BooleanAdapter.toJson(writer, customScalarAdapters, value.isPublic)
			
			writer.name("zoomMin")
			IntAdapter.toJson(writer, customScalarAdapters, value.zoomMin)
			
			writer.name("zoomMax")
			IntAdapter.toJson(writer, customScalarAdapters, value.zoomMax)
			
			writer.name("downloadable")
			BooleanAdapter.toJson(writer, customScalarAdapters, value.downloadable)
			
			writer.name("downloadUrl")
			NullableStringAdapter.toJson(writer, customScalarAdapters, value.downloadUrl)
			
			writer.name("mirrors")
			StringAdapter.toJson(writer, customScalarAdapters, value.mirrors)
			
			writer.name("retina")
			StringAdapter.toJson(writer, customScalarAdapters, value.retina)
			
			writer.name("attribution")
			StringAdapter.toJson(writer, customScalarAdapters, value.attribution)
			
			writer.name("createdAt")
			customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer, customScalarAdapters,
					value.createdAt)
			
			writer.name("updatedAt")
			customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer, customScalarAdapters,
					value.updatedAt)
			
			writer.name("deletedAt")
			// nullable() writes JSON null when deletedAt is null, whereas createdAt and updatedAt
			// above use the non-null adapter directly.
			customScalarAdapters.responseAdapterFor<Date>(Instant.type).nullable().toJson(writer, customScalarAdapters,
					value.deletedAt)
		}
	}
}
