/*
 * Converts the JSON response of the new API keys query into FetchNewApiKeysQuery objects and back,
 * using one Apollo adapter per level of the response. Data holds an optional Result, Result holds
 * a list of Node entries and a total count, and a Node may also carry ApiKey fields. Each fromJson
 * loop asks selectName for the index of the next field in RESPONSE_NAMES and leaves the loop on
 * any index without a branch. The ID, UUID and Instant scalars are converted by adapters looked up
 * in customScalarAdapters, so those adapters must be registered for every call.
 */
package com.fenletix.logbook.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes
import com.fenletix.logbook.graphql.FetchNewApiKeysQuery
import com.fenletix.logbook.graphql.type.GraphQLID
import com.fenletix.logbook.graphql.type.Instant
import java.util.Date
import java.util.UUID

public object FetchNewApiKeysQuery_ResponseAdapter {
  public object Data : Adapter<FetchNewApiKeysQuery.Data> {
    /**
     * The position of each name is the index matched by the when branches below, so the list and
     * the branches must change together.
     */
    public val RESPONSE_NAMES: List<String> = listOf("result")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): FetchNewApiKeysQuery.Data {
      var _result: FetchNewApiKeysQuery.Result? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A JSON null, or a missing "result" field, leaves the result as null.
          0 -> _result = Result.obj(false).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return FetchNewApiKeysQuery.Data(
        result = _result
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: FetchNewApiKeysQuery.Data,
    ) {
      writer.name("result")
      Result.obj(false).nullable().toJson(
        writer = writer,
        customScalarAdapters = customScalarAdapters,
        value = value.result
      )
    }
  }

  public object Result : Adapter<FetchNewApiKeysQuery.Result> {
    /**
     * Index 0 is "nodes" and index 1 is "totalCount", matching the when branches.
     */
    public val RESPONSE_NAMES: List<String> = listOf("nodes", "totalCount")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): FetchNewApiKeysQuery.Result {
      var _nodes: List<FetchNewApiKeysQuery.Node>? = null
      var _totalCount: Int? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) buffers each node object, which is what lets Node.fromJson rewind over it.
          // An array of three node objects yields a three-element list.
          0 -> _nodes = Node.obj(true).list().fromJson(reader, customScalarAdapters)
          1 -> _totalCount = IntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Both fields are required: if either is missing from the response, the !! throws a
      // NullPointerException.
      return FetchNewApiKeysQuery.Result(
        totalCount = _totalCount!!,
        nodes = _nodes!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: FetchNewApiKeysQuery.Result,
    ) {
      writer.name("nodes")
      Node.obj(true).list().toJson(
        writer = writer,
        customScalarAdapters = customScalarAdapters,
        value = value.nodes
      )

      writer.name("totalCount")
      IntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
    }
  }

  public object Node : Adapter<FetchNewApiKeysQuery.Node> {
    /**
     * Only these two fields are read on the first pass, and the ApiKey fields are left for
     * OnApiKey to read after the rewind.
     */
    public val RESPONSE_NAMES: List<String> = listOf("__typename", "id")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): FetchNewApiKeysQuery.Node {
      var __typename: String? = null
      var id: UUID? = null
      var onApiKey: FetchNewApiKeysQuery.OnApiKey? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> id = customScalarAdapters.responseAdapterFor<UUID>(GraphQLID.type).fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }

      // A node without __typename fails here with an IllegalStateException before any type check.
      check(__typename != null) {
        "__typename was not found"
      }

      // Read the ApiKey fields again from the start of the object when the type matches
      if (possibleTypes("ApiKey").evaluate(customScalarAdapters.adapterContext.variables(), __typename,
          customScalarAdapters.adapterContext, null)) {
        // Rewinding depends on the buffering from obj(true) in Result, since an unbuffered reader
        // could not go back. For example, a node with __typename "ApiKey" gets onApiKey filled,
        // while any other type name leaves it null.
        reader.rewind()
        onApiKey = OnApiKey.fromJson(reader, customScalarAdapters)
      }

      // A node without "id" throws a NullPointerException here even when its type matched.
      return FetchNewApiKeysQuery.Node(
        __typename = __typename!!,
        id = id!!,
        onApiKey = onApiKey
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: FetchNewApiKeysQuery.Node,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      writer.name("id")
      customScalarAdapters.responseAdapterFor<UUID>(GraphQLID.type).toJson(writer,
          customScalarAdapters, value.id)
      // The ApiKey fields are written into the same JSON object right after id. When onApiKey is
      // null, only __typename and id are written.
      value.onApiKey?.let { OnApiKey.toJson(writer, customScalarAdapters, it) }
    }
  }

  public object OnApiKey : Adapter<FetchNewApiKeysQuery.OnApiKey> {
    /**
     * Only originId and deletedAt may be absent or null, and every other field is required by the
     * !! checks in fromJson.
     */
    public val RESPONSE_NAMES: List<String> = listOf("originId", "name", "key", "createdAt",
        "updatedAt", "deletedAt")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): FetchNewApiKeysQuery.OnApiKey {
      var originId: UUID? = null
      var name: String? = null
      var key: String? = null
      var createdAt: Date? = null
      var updatedAt: Date? = null
      var deletedAt: Date? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The UUID adapter is wrapped in nullable so that a JSON null is accepted here, unlike
          // the required id of Node.
          0 -> originId = customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.UUID.type).nullable().fromJson(reader,
              customScalarAdapters)
          1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> key = StringAdapter.fromJson(reader, customScalarAdapters)
          // The Instant scalar maps to java.util.Date through whichever adapter is registered for
          // Instant.type.
          3 -> createdAt = customScalarAdapters.responseAdapterFor<Date>(Instant.type).fromJson(reader, customScalarAdapters)
          4 -> updatedAt = customScalarAdapters.responseAdapterFor<Date>(Instant.type).fromJson(reader, customScalarAdapters)
          5 -> deletedAt = customScalarAdapters.responseAdapterFor<Date>(Instant.type).nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return FetchNewApiKeysQuery.OnApiKey(
        originId = originId,
        name = name!!,
        key = key!!,
        createdAt = createdAt!!,
        updatedAt = updatedAt!!,
        deletedAt = deletedAt
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: FetchNewApiKeysQuery.OnApiKey,
    ) {
      writer.name("originId")
      customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.UUID.type).nullable().toJson(writer,
          customScalarAdapters, value.originId)

      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)

      writer.name("key")
      StringAdapter.toJson(writer, customScalarAdapters, value.key)

      writer.name("createdAt")
      customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer,
          customScalarAdapters, value.createdAt)

      writer.name("updatedAt")
      customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer,
          customScalarAdapters, value.updatedAt)

      // A null deletedAt is written as a JSON null rather than being left out, so the "deletedAt"
      // field is always present in the output.
      writer.name("deletedAt")
      customScalarAdapters.responseAdapterFor<Date>(Instant.type).nullable().toJson(writer,
          customScalarAdapters, value.deletedAt)
    }
  }
}
