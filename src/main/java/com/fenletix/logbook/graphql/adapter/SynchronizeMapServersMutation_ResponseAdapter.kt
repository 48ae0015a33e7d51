package com.fenletix.logbook.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.fenletix.logbook.graphql.SynchronizeMapServersMutation
import com.fenletix.logbook.graphql.type.GraphQLID
import com.fenletix.logbook.graphql.type.Instant
import com.fenletix.logbook.graphql.type.TileServerType
import java.util.Date
import java.util.UUID

/**
 * Adapters that read and write the response of SynchronizeMapServersMutation as JSON.
 */
object SynchronizeMapServersMutation_ResponseAdapter {
  object Data : Adapter<SynchronizeMapServersMutation.Data> {
    val RESPONSE_NAMES = listOf("result")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SynchronizeMapServersMutation.Data {
      var result: List<SynchronizeMapServersMutation.Result>? = null

      // Reads fields in any order until a name outside RESPONSE_NAMES ends the object.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> result =
              Adapters._list(Adapters._obj(Result, false)).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The !! throws if the response lacks "result".
      return SynchronizeMapServersMutation.Data(
        result = result!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SynchronizeMapServersMutation.Data,
    ) {
      writer.name("result")
      Adapters._list(Adapters._obj(Result, false)).toJson(writer, customScalarAdapters, value.result)
    }
  }

  object Result : Adapter<SynchronizeMapServersMutation.Result> {
    /**
     * Each name's index in this list must match its branch number in fromJson; "type" at index 5
     * and "downloadUrl" at index 10 take special handling.
     */
    val RESPONSE_NAMES = listOf("id", "originId", "name", "url", "order", "type", "isPublic",
        "zoomMin", "zoomMax", "downloadable", "downloadUrl", "mirrors", "retina", "attribution",
        "createdAt", "updatedAt", "deletedAt")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SynchronizeMapServersMutation.Result {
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

      // Unset fields stay null, and the constructor call below turns that into an exception for
      // required fields.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = customScalarAdapters.responseAdapterFor<UUID>(GraphQLID.type).fromJson(reader,
              customScalarAdapters)
          1 -> originId =
              Adapters._nullable(customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.UUID.type)).fromJson(reader,
              customScalarAdapters)
          2 -> name = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
          3 -> url = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
          4 -> order = Adapters.IntAdapter.fromJson(reader, customScalarAdapters)
          // The enum is matched by rawValue; a value this client does not know maps to UNKNOWN__
          // instead of failing.
          5 -> {
            // A JSON null for type makes this !! throw.
            val __typeRawValue = reader.nextString()!!
            type =
                    TileServerType.values().find { it.rawValue == __typeRawValue } ?: TileServerType.UNKNOWN__
          }
          6 -> isPublic = Adapters.BooleanAdapter.fromJson(reader, customScalarAdapters)
          7 -> zoomMin = Adapters.IntAdapter.fromJson(reader, customScalarAdapters)
          8 -> zoomMax = Adapters.IntAdapter.fromJson(reader, customScalarAdapters)
          9 -> downloadable = Adapters.BooleanAdapter.fromJson(reader, customScalarAdapters)
          // downloadUrl is the only nullable string, read with NullableStringAdapter.
          10 -> downloadUrl = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
          11 -> mirrors = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
          12 -> retina = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
          13 -> attribution = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
          14 -> createdAt = customScalarAdapters.responseAdapterFor<Date>(Instant.type).fromJson(reader,
              customScalarAdapters)
          15 -> updatedAt = customScalarAdapters.responseAdapterFor<Date>(Instant.type).fromJson(reader,
              customScalarAdapters)
          16 -> deletedAt =
              Adapters._nullable(customScalarAdapters.responseAdapterFor<Date>(Instant.type)).fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // Only originId, downloadUrl and deletedAt may be null; any other missing field throws at
      // its !!.
      return SynchronizeMapServersMutation.Result(
        id = id!!,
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
     * Writes every field, including nulls, in the same order as RESPONSE_NAMES.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SynchronizeMapServersMutation.Result,
    ) {
      writer.name("id")
      customScalarAdapters.responseAdapterFor<UUID>(GraphQLID.type).toJson(writer, customScalarAdapters, value.id)
      writer.name("originId")
      Adapters._nullable(customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.UUID.type)).toJson(writer,
          customScalarAdapters, value.originId)
      writer.name("name")
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("url")
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.url)
      writer.name("order")
      Adapters.IntAdapter.toJson(writer, customScalarAdapters, value.order)
      writer.name("type")
      // The enum is written as its rawValue, so UNKNOWN__ writes its own rawValue instead of the
      // string the server originally sent.
      writer.value(value.type.rawValue)
      writer.name("isPublic")
      Adapters.BooleanAdapter.toJson(writer, customScalarAdapters, value.isPublic)
      writer.name("zoomMin")
      Adapters.IntAdapter.toJson(writer, customScalarAdapters, value.zoomMin)
      writer.name("zoomMax")
      Adapters.IntAdapter.toJson(writer, customScalarAdapters, value.zoomMax)
      writer.name("downloadable")
      Adapters.BooleanAdapter.toJson(writer, customScalarAdapters, value.downloadable)
      writer.name("downloadUrl")
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.downloadUrl)
      writer.name("mirrors")
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.mirrors)
      writer.name("retina")
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.retina)
      writer.name("attribution")
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.attribution)
      writer.name("createdAt")
      customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer, customScalarAdapters, value.createdAt)
      writer.name("updatedAt")
      customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer, customScalarAdapters, value.updatedAt)
      writer.name("deletedAt")
      // A null deletedAt is written as an explicit JSON null.
      Adapters._nullable(customScalarAdapters.responseAdapterFor<Date>(Instant.type)).toJson(writer,
          customScalarAdapters, value.deletedAt)
    }
  }
}
