/*
 * Converts the JSON response of FetchNewMapServersQuery into its Kotlin model and back. Data reads
 * the top-level "result" object through Result, which reads the "nodes" list and "totalCount".
 * Each node goes through Node, which reads "__typename" and "id"; when the type name is
 * "MapServer", Node rewinds the same object and lets OnMapServer read the sixteen map-server
 * fields. Each fromJson collects fields into local nullables in whatever order the JSON gives
 * them, builds the model at the end, and throws when a required field is absent. Each toJson
 * writes the same field names in list order and leaves the object brackets to the obj() wrappers.
 */
package com.fenletix.logbook.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.possibleTypes
import com.fenletix.logbook.graphql.FetchNewMapServersQuery
import com.fenletix.logbook.graphql.type.GraphQLID
import com.fenletix.logbook.graphql.type.Instant
import com.fenletix.logbook.graphql.type.TileServerType
import java.util.Date
import java.util.UUID

public object FetchNewMapServersQuery_ResponseAdapter {
  /**
   * Reads one node of the result list. Its object must support rewind, which is why Result wraps
   * it with obj(true), a buffered object adapter.
   */
  public object Node : Adapter<FetchNewMapServersQuery.Node> {
    /**
     * The positions in this list are the branch numbers in fromJson's when, so reordering the list
     * changes which field each branch fills.
     */
    public val RESPONSE_NAMES: List<String> = listOf(
      "__typename",
      "id",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        FetchNewMapServersQuery.Node {
      var __typename: String? = null
      var id: UUID? = null
      var onMapServer: FetchNewMapServersQuery.OnMapServer? = null
      // Keeps reading names until selectName yields no index into RESPONSE_NAMES. A name repeated
      // in the JSON overwrites the value read earlier.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> id = customScalarAdapters.responseAdapterFor<UUID>(GraphQLID.type).fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // A missing "__typename" fails here with IllegalStateException, before the type condition
      // that depends on it is tested.
      check(__typename != null) {
        "__typename was not found"
      }
      // For example, a node {"__typename":"MapServer","id":...} makes the condition true and fills
      // onMapServer; with any other type name, onMapServer stays null.
      val condition_MapServer = possibleTypes("MapServer")
      if (condition_MapServer.evaluate(
        customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
        // Goes back to the start of the same JSON object, because the first loop has already
        // consumed its fields. OnMapServer then matches only the names in its own list.
        reader.rewind()
        onMapServer = OnMapServer.fromJson(reader, customScalarAdapters)
      }

      // id is required: if the object had no "id", the !! below throws NullPointerException.
      return FetchNewMapServersQuery.Node(
          __typename = __typename,
          id = id!!,
          onMapServer = onMapServer
      )
    }

    /**
     * Writes fields into an object the caller has already opened; there is no beginObject or
     * endObject here.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: FetchNewMapServersQuery.Node,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      writer.name("id")
      customScalarAdapters.responseAdapterFor<UUID>(GraphQLID.type).toJson(writer,
          customScalarAdapters, value.id)

      // The fragment's fields go into the same JSON object as "__typename" and "id", matching how
      // fromJson reads them from one object.
      value.onMapServer?.let { OnMapServer.toJson(writer, customScalarAdapters, it) }
    }
  }

  /**
   * Holds the map-server fields of a node. It is called from Node, after a rewind, on that node's
   * object.
   */
  public object OnMapServer : Adapter<FetchNewMapServersQuery.OnMapServer> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "originId",
      "name",
      "url",
      "order",
      "type",
      "isPublic",
      "zoomMin",
      "zoomMax",
      "downloadable",
      "downloadUrl",
      "mirrors",
      "retina",
      "attribution",
      "createdAt",
      "updatedAt",
      "deletedAt",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        FetchNewMapServersQuery.OnMapServer {
      // Every field starts null, so a key missing from the JSON leaves its field null. Only
      // originId, downloadUrl and deletedAt may stay null; the others fail when the model is
      // built.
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
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // originId and deletedAt go through nullable() wrappers, so a JSON null becomes a Kotlin
          // null instead of reaching the scalar adapter.
          0 -> originId =
              customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.UUID.type).nullable().fromJson(reader,
              customScalarAdapters)
          1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> url = StringAdapter.fromJson(reader, customScalarAdapters)
          3 -> order = IntAdapter.fromJson(reader, customScalarAdapters)
          4 -> {
            // The enum is read as a raw string, and a JSON null here throws through !!.
            val __type = reader.nextString()!!
            // Names this client doesn't know map to UNKNOWN__ instead of failing, so a new tile
            // server type from the server still parses.
            type = TileServerType.safeValueOf("$__type")
                ?: TileServerType.UNKNOWN__
          }
          5 -> isPublic = BooleanAdapter.fromJson(reader, customScalarAdapters)
          6 -> zoomMin = IntAdapter.fromJson(reader, customScalarAdapters)
          7 -> zoomMax = IntAdapter.fromJson(reader, customScalarAdapters)
          8 -> downloadable = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // Among the plain string fields, only downloadUrl accepts a JSON null.
          9 -> downloadUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          10 -> mirrors = StringAdapter.fromJson(reader, customScalarAdapters)
          11 -> retina = StringAdapter.fromJson(reader, customScalarAdapters)
          12 -> attribution = StringAdapter.fromJson(reader, customScalarAdapters)
          // Instant fields are decoded by whichever Date adapter customScalarAdapters holds for
          // the Instant scalar.
          13 -> createdAt = customScalarAdapters.responseAdapterFor<Date>(Instant.type).fromJson(reader,
              customScalarAdapters)
          14 -> updatedAt = customScalarAdapters.responseAdapterFor<Date>(Instant.type).fromJson(reader,
              customScalarAdapters)
          15 -> deletedAt =
              customScalarAdapters.responseAdapterFor<Date>(Instant.type).nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // Each !! throws NullPointerException when its key was absent from the object.
      return FetchNewMapServersQuery.OnMapServer(
          originId = originId,
          name = name!!,
          url = url!!,
          order = order!!,
          type = type!!,
          isPublic = isPublic!!,
          zoomMin = zoomMin!!,
          zoomMax = zoomMax!!,
          downloadable = downloadable!!,
          downloadUrl = downloadUrl,
          mirrors = mirrors!!,
          retina = retina!!,
          attribution = attribution!!,
          createdAt = createdAt!!,
          updatedAt = updatedAt!!,
          deletedAt = deletedAt
      )
    }

    /**
     * Writes all sixteen fields, including explicit nulls for the three optional ones, so the
     * output carries every key fromJson reads.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: FetchNewMapServersQuery.OnMapServer,
    ) {
      writer.name("originId")
      customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.UUID.type).nullable().toJson(writer,
          customScalarAdapters, value.originId)

      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)

      writer.name("url")
      StringAdapter.toJson(writer, customScalarAdapters, value.url)

      writer.name("order")
      IntAdapter.toJson(writer, customScalarAdapters, value.order)

      // The enum is written as its raw string directly through the writer rather than through an
      // adapter.
      writer.name("type")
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
      customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer,
          customScalarAdapters, value.createdAt)

      writer.name("updatedAt")
      customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer,
          customScalarAdapters, value.updatedAt)

      writer.name("deletedAt")
      customScalarAdapters.responseAdapterFor<Date>(Instant.type).nullable().toJson(writer,
          customScalarAdapters, value.deletedAt)
    }
  }

  /**
   * Reads the paged part of the response: the list of nodes plus a total count.
   */
  public object Result : Adapter<FetchNewMapServersQuery.Result> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "nodes",
      "totalCount",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        FetchNewMapServersQuery.Result {
      var nodes: List<FetchNewMapServersQuery.Node>? = null
      var totalCount: Int? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) buffers each node object so Node.fromJson can rewind it, and list() applies
          // that wrapper to every element. Neither the list nor its elements has a nullable()
          // wrapper.
          0 -> nodes = Node.obj(true).list().fromJson(reader, customScalarAdapters)
          1 -> totalCount = IntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Both fields are required. totalCount is taken from the JSON, not computed from nodes.size.
      return FetchNewMapServersQuery.Result(
          nodes = nodes!!,
          totalCount = totalCount!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: FetchNewMapServersQuery.Result,
    ) {
      writer.name("nodes")
      // obj(true) opens and closes each node object around Node.toJson, which writes only names
      // and values.
      Node.obj(true).list().toJson(writer, customScalarAdapters, value.nodes)

      writer.name("totalCount")
      IntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
    }
  }

  /**
   * Reads the query's top-level data object, whose only field is "result".
   */
  public object Data : Adapter<FetchNewMapServersQuery.Data> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "result",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        FetchNewMapServersQuery.Data {
      var result: FetchNewMapServersQuery.Result? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(false) reads without buffering, since Result never rewinds. nullable() turns a
          // JSON null into a null result, and an absent key also leaves result null.
          0 -> result = Result.obj(false).nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // result may be null, so callers must handle a Data that has no result.
      return FetchNewMapServersQuery.Data(
          result = result
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: FetchNewMapServersQuery.Data,
    ) {
      writer.name("result")
      // Writes "result": null when value.result is null, so the key is always present in the
      // output.
      Result.obj(false).nullable().toJson(writer, customScalarAdapters,
          value.result)
    }
  }
}
