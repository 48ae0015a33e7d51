/*
 * Converts the JSON response of SynchronizeMapServersMutation into its Kotlin data classes and
 * back. Data handles the top-level "result" array and passes each element to Result through the
 * list and obj wrappers. Result maps seventeen fields for each tile server. Built-in adapters
 * handle strings, ints and booleans, adapters from CustomScalarAdapters handle ids and timestamps,
 * and the type field is matched against TileServerType by its raw string. Missing required fields
 * fail when the Result is built, while originId, downloadUrl and deletedAt may be absent or null.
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
import com.fenletix.logbook.graphql.SynchronizeMapServersMutation
import com.fenletix.logbook.graphql.type.GraphQLID
import com.fenletix.logbook.graphql.type.Instant
import com.fenletix.logbook.graphql.type.TileServerType
import java.util.Date
import java.util.UUID

object SynchronizeMapServersMutation_ResponseAdapter {
  object Data : Adapter<SynchronizeMapServersMutation.Data> {
    /**
     * The selectName call returns the index of the matched name in this list, so 0 is the only
     * branch handled.
     */
    val RESPONSE_NAMES = listOf("result")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SynchronizeMapServersMutation.Data {
      var result: List<SynchronizeMapServersMutation.Result>? = null

      // Any value other than 0 ends the loop; a repeated "result" name overwrites the earlier
      // list.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> result =
              Result.obj(false).list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The !! on result throws NullPointerException when the response had no result field.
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
      Result.obj(false).list().toJson(writer, customScalarAdapters, value.result)
    }
  }

  object Result : Adapter<SynchronizeMapServersMutation.Result> {
    /**
     * The branch numbers in fromJson are positions in this list: "type" is 5, "downloadUrl" is 10
     * and "deletedAt" is 16. Adding or reordering names means renumbering those branches to match.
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

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = customScalarAdapters.responseAdapterFor<UUID>(GraphQLID.type).fromJson(reader,
              customScalarAdapters)
          // The generated UUID scalar type is fully qualified because UUID alone names the
          // imported java.util.UUID; the nullable wrapper lets a JSON null through as null.
          1 -> originId =
              customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.UUID.type).nullable().fromJson(reader,
              customScalarAdapters)
          2 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          3 -> url = StringAdapter.fromJson(reader, customScalarAdapters)
          4 -> order = IntAdapter.fromJson(reader, customScalarAdapters)
          5 -> {
            // The enum is read as a raw string without an adapter, and the !! turns a null from
            // nextString into a NullPointerException.
            val __typeRawValue = reader.nextString()!!
            // A raw value that matches no TileServerType entry becomes UNKNOWN__ instead of
            // failing, so a type string this enum does not list still produces a Result.
            type =
                    TileServerType.values().find { it.rawValue == __typeRawValue } ?: TileServerType.UNKNOWN__
          }
          6 -> isPublic = BooleanAdapter.fromJson(reader, customScalarAdapters)
          7 -> zoomMin = IntAdapter.fromJson(reader, customScalarAdapters)
          8 -> zoomMax = IntAdapter.fromJson(reader, customScalarAdapters)
          9 -> downloadable = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // Only downloadUrl uses the nullable string adapter here; mirrors, retina and
          // attribution go through StringAdapter and are asserted non-null below.
          10 -> downloadUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          11 -> mirrors = StringAdapter.fromJson(reader, customScalarAdapters)
          12 -> retina = StringAdapter.fromJson(reader, customScalarAdapters)
          13 -> attribution = StringAdapter.fromJson(reader, customScalarAdapters)
          14 -> createdAt = customScalarAdapters.responseAdapterFor<Date>(Instant.type).fromJson(reader,
              customScalarAdapters)
          15 -> updatedAt = customScalarAdapters.responseAdapterFor<Date>(Instant.type).fromJson(reader,
              customScalarAdapters)
          16 -> deletedAt =
              customScalarAdapters.responseAdapterFor<Date>(Instant.type).nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // Fourteen fields are asserted with !!, and any one of them that never appeared throws
      // NullPointerException; only originId, downloadUrl and deletedAt may remain null.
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

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SynchronizeMapServersMutation.Result,
    ) {
      writer.name("id")
      // Fields are written in a fixed order that follows RESPONSE_NAMES, whatever order they were
      // read in.
      customScalarAdapters.responseAdapterFor<UUID>(GraphQLID.type).toJson(writer, customScalarAdapters, value.id)
      writer.name("originId")
      customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.UUID.type).nullable().toJson(writer,
          customScalarAdapters, value.originId)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("url")
      StringAdapter.toJson(writer, customScalarAdapters, value.url)
      writer.name("order")
      IntAdapter.toJson(writer, customScalarAdapters, value.order)
      writer.name("type")
      // The enum is written directly as its raw string, mirroring the manual read in fromJson; an
      // UNKNOWN__ value writes its own rawValue, not the string that was originally received.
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
      // A null downloadUrl is written as a JSON null.
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.downloadUrl)
      writer.name("mirrors")
      StringAdapter.toJson(writer, customScalarAdapters, value.mirrors)
      writer.name("retina")
      StringAdapter.toJson(writer, customScalarAdapters, value.retina)
      writer.name("attribution")
      StringAdapter.toJson(writer, customScalarAdapters, value.attribution)
      writer.name("createdAt")
      customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer, customScalarAdapters, value.createdAt)
      writer.name("updatedAt")
      customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer, customScalarAdapters, value.updatedAt)
      writer.name("deletedAt")
      customScalarAdapters.responseAdapterFor<Date>(Instant.type).nullable().toJson(writer,
          customScalarAdapters, value.deletedAt)
    }
  }
}
