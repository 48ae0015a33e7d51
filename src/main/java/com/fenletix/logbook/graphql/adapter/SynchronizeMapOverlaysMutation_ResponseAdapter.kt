/*
 * Converts the JSON response of SynchronizeMapOverlaysMutation into its Kotlin data classes and
 * back. Data reads or writes the top-level "result" field and hands each element of that array to
 * Result through the list and obj wrappers, so Result only ever handles one overlay object. Result
 * maps ten named fields. Plain strings and doubles go through the built-in adapters, while the id,
 * originId and timestamp fields use adapters looked up by scalar type in the CustomScalarAdapters
 * passed down from the caller. Reading accepts fields in any order, but writing emits them in one
 * fixed order.
 */
package com.fenletix.logbook.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.fenletix.logbook.graphql.SynchronizeMapOverlaysMutation
import com.fenletix.logbook.graphql.type.GraphQLID
import com.fenletix.logbook.graphql.type.Instant
import java.util.Date
import java.util.UUID

object SynchronizeMapOverlaysMutation_ResponseAdapter {
  object Data : Adapter<SynchronizeMapOverlaysMutation.Data> {
    /**
     * These are the field names the reader matches against; selectName gives the position in this
     * list, so the branch numbered 0 means "result".
     */
    val RESPONSE_NAMES = listOf("result")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SynchronizeMapOverlaysMutation.Data {
      var result: List<SynchronizeMapOverlaysMutation.Result>? = null

      // Any value from selectName other than 0 leaves the loop; if "result" appears twice, the
      // later list overwrites the earlier one.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> result =
              Result.obj(false).list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The result field is required: if the response never contained it, the !! throws
      // NullPointerException instead of building Data.
      return SynchronizeMapOverlaysMutation.Data(
        result = result!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SynchronizeMapOverlaysMutation.Data,
    ) {
      writer.name("result")
      // Each overlay is written through the same Result adapter used for reading, so the output
      // has the shape that fromJson accepts.
      Result.obj(false).list().toJson(writer, customScalarAdapters, value.result)
    }
  }

  object Result : Adapter<SynchronizeMapOverlaysMutation.Result> {
    /**
     * The when branches in fromJson refer to positions in this list, for example "createdAt" is 7
     * and "deletedAt" is 9; inserting or reordering names means renumbering those branches to
     * match.
     */
    val RESPONSE_NAMES = listOf("id", "originId", "name", "south", "west", "north", "east",
        "createdAt", "updatedAt", "deletedAt")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SynchronizeMapOverlaysMutation.Result {
      // Every field starts as null so that, after the loop, the code can tell which ones the
      // response actually supplied.
      var id: UUID? = null
      var originId: UUID? = null
      var name: String? = null
      var south: Double? = null
      var west: Double? = null
      var north: Double? = null
      var east: Double? = null
      var createdAt: Date? = null
      var updatedAt: Date? = null
      var deletedAt: Date? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // GraphQLID and the UUID scalar both decode to java.util.UUID, each using whatever
          // adapter the caller registered for that type in customScalarAdapters.
          0 -> id = customScalarAdapters.responseAdapterFor<UUID>(GraphQLID.type).fromJson(reader,
              customScalarAdapters)
          // The generated UUID type is written fully qualified because the simple name UUID
          // already refers to the imported java.util.UUID; the nullable wrapper lets a JSON null
          // come through as null.
          1 -> originId =
              customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.UUID.type).nullable().fromJson(reader,
              customScalarAdapters)
          2 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          3 -> south = DoubleAdapter.fromJson(reader, customScalarAdapters)
          4 -> west = DoubleAdapter.fromJson(reader, customScalarAdapters)
          5 -> north = DoubleAdapter.fromJson(reader, customScalarAdapters)
          6 -> east = DoubleAdapter.fromJson(reader, customScalarAdapters)
          7 -> createdAt = customScalarAdapters.responseAdapterFor<Date>(Instant.type).fromJson(reader,
              customScalarAdapters)
          8 -> updatedAt = customScalarAdapters.responseAdapterFor<Date>(Instant.type).fromJson(reader,
              customScalarAdapters)
          9 -> deletedAt =
              customScalarAdapters.responseAdapterFor<Date>(Instant.type).nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // The fields id, name, the four bounds and both required timestamps are asserted with !!, so
      // a response missing any of them throws NullPointerException; originId and deletedAt may
      // stay null.
      return SynchronizeMapOverlaysMutation.Result(
        id = id!!,
        originId = originId,
        name = name!!,
        south = south!!,
        west = west!!,
        north = north!!,
        east = east!!,
        createdAt = createdAt!!,
        updatedAt = updatedAt!!,
        deletedAt = deletedAt
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SynchronizeMapOverlaysMutation.Result,
    ) {
      writer.name("id")
      // The toJson method writes fields in this fixed order, whatever order fromJson saw them in.
      customScalarAdapters.responseAdapterFor<UUID>(GraphQLID.type).toJson(writer, customScalarAdapters, value.id)
      writer.name("originId")
      customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.UUID.type).nullable().toJson(writer,
          customScalarAdapters, value.originId)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("south")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.south)
      writer.name("west")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.west)
      writer.name("north")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.north)
      writer.name("east")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.east)
      writer.name("createdAt")
      customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer, customScalarAdapters, value.createdAt)
      writer.name("updatedAt")
      customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer, customScalarAdapters, value.updatedAt)
      writer.name("deletedAt")
      // A null deletedAt is written as a JSON null through the nullable wrapper rather than being
      // left out.
      customScalarAdapters.responseAdapterFor<Date>(Instant.type).nullable().toJson(writer,
          customScalarAdapters, value.deletedAt)
    }
  }
}
