/*
 * Converts the JSON response of the new-map-overlays query to and from its generated Kotlin
 * classes, with one nested adapter for each level. Data reads the optional "result" object, Result
 * reads the "nodes" list and "totalCount", and each Node reads its type name and id before
 * deciding whether to read map overlay fields from the same JSON object. Reading stores each field
 * in a local variable as the reader meets its name, so field order in the JSON does not matter,
 * and then builds the class, enforcing required fields. Writing emits the fields in a fixed order,
 * and custom scalars are converted through adapters looked up in the supplied
 * CustomScalarAdapters.
 */
package com.fenletix.logbook.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.possibleTypes
import com.fenletix.logbook.graphql.FetchNewMapOverlaysQuery
import com.fenletix.logbook.graphql.type.GraphQLID
import com.fenletix.logbook.graphql.type.Instant
import java.util.Date
import java.util.UUID

public object FetchNewMapOverlaysQuery_ResponseAdapter {
  public object Data : Adapter<FetchNewMapOverlaysQuery.Data> {
    /**
     * selectName returns the position of the current name in this list, so the list order must
     * match the when branches below.
     */
    public val RESPONSE_NAMES: List<String> = listOf("result")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        FetchNewMapOverlaysQuery.Data {
      var _result: FetchNewMapOverlaysQuery.Result? = null
      // The loop ends at the first index that no branch lists, which the else branch treats as the
      // end of this object.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A null "result" and a missing one both leave _result null, so Data never fails on an
          // absent result.
          0 -> _result = Result.obj().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return FetchNewMapOverlaysQuery.Data(
        result = _result
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: FetchNewMapOverlaysQuery.Data,
    ) {
      writer.name("result")
      // The nullable wrapper writes JSON null when value.result is null, so the "result" key
      // always appears in the output.
      Result.obj().nullable().toJson(writer, customScalarAdapters, value.result)
    }
  }

  public object Result : Adapter<FetchNewMapOverlaysQuery.Result> {
    public val RESPONSE_NAMES: List<String> = listOf("nodes", "totalCount")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        FetchNewMapOverlaysQuery.Result {
      var _nodes: List<FetchNewMapOverlaysQuery.Node>? = null
      var _totalCount: Int? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) reads each node through a buffered reader, which Node.fromJson needs because
          // it calls reader.rewind() to read the overlay fields.
          0 -> _nodes = Node.obj(true).list().fromJson(reader,
              customScalarAdapters)
          1 -> _totalCount = IntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The !! makes both fields required, so a response lacking "nodes" or "totalCount" throws a
      // NullPointerException here instead of building a Result.
      return FetchNewMapOverlaysQuery.Result(
        nodes = _nodes!!,
        totalCount = _totalCount!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: FetchNewMapOverlaysQuery.Result,
    ) {
      writer.name("nodes")
      Node.obj(true).list().toJson(writer, customScalarAdapters, value.nodes)
      writer.name("totalCount")
      IntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
    }
  }

  public object Node : Adapter<FetchNewMapOverlaysQuery.Node> {
    /**
     * Only these two names are matched in the first pass, and overlay fields are read in a second
     * pass after the rewind.
     */
    public val RESPONSE_NAMES: List<String> = listOf("__typename", "id")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        FetchNewMapOverlaysQuery.Node {
      var __typename: String? = null

      var id: UUID? = null

      var onMapOverlay: FetchNewMapOverlaysQuery.OnMapOverlay? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> id =
              customScalarAdapters.responseAdapterFor<UUID>(GraphQLID.type).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A node needs __typename to pick its fragment, so one without it fails with an
      // IllegalStateException instead of defaulting.
      if (__typename == null) {
        throw IllegalStateException("__typename was not found")
      }
      // For example, a __typename of "MapOverlay" leads to the rewind and the overlay read, while
      // any other type name leaves onMapOverlay null.
      if (possibleTypes("MapOverlay").evaluate(customScalarAdapters.adapterContext.variables(),
          __typename, customScalarAdapters.adapterContext, null)) {
        // the fragment fields are read again from the start of the object
        reader.rewind()
        onMapOverlay = OnMapOverlay.fromJson(reader, customScalarAdapters)
      }

      // id!! means every node must carry an id, even one that is not a map overlay.
      return FetchNewMapOverlaysQuery.Node(
        __typename = __typename,
        id = id!!,
        onMapOverlay = onMapOverlay
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: FetchNewMapOverlaysQuery.Node,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      writer.name("id")
      customScalarAdapters.responseAdapterFor<UUID>(GraphQLID.type).toJson(writer, customScalarAdapters,
          value.id)

      // OnMapOverlay.toJson writes field names only, so the overlay fields land in the same JSON
      // object as __typename and id, matching how fromJson reads them.
      if (value.onMapOverlay != null) {
        OnMapOverlay.toJson(writer, customScalarAdapters, value.onMapOverlay)
      }
    }
  }

  public object OnMapOverlay : Adapter<FetchNewMapOverlaysQuery.OnMapOverlay> {
    /**
     * Indices 0 to 12 here match the when branches in fromJson, so adding a field needs a new
     * name, branch, local variable and constructor argument together.
     */
    public val RESPONSE_NAMES: List<String> = listOf(
      "originId",
      "name",
      "south",
      "west",
      "north",
      "east",
      "editorLatitude",
      "editorLongitude",
      "editorZoom",
      "editorTransparency",
      "createdAt",
      "updatedAt",
      "deletedAt"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        FetchNewMapOverlaysQuery.OnMapOverlay {
      var _originId: UUID? = null
      var _name: String? = null
      var _south: Double? = null
      var _west: Double? = null
      var _north: Double? = null
      var _east: Double? = null
      var _editorLatitude: Double? = null
      var _editorLongitude: Double? = null
      var _editorZoom: Int? = null
      var _editorTransparency: Int? = null
      var _createdAt: Date? = null
      var _updatedAt: Date? = null
      var _deletedAt: Date? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The UUID scalar type is written with its full package because java.util.UUID is
          // imported under the same simple name; id uses the GraphQLID scalar instead, though both
          // decode to java.util.UUID.
          0 -> _originId =
              customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.UUID.type)
              .nullable().fromJson(reader, customScalarAdapters)
          // name and the four bounds south, west, north and east have no nullable wrapper and are
          // checked with !! below, so each one is required.
          1 -> _name = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _south = DoubleAdapter.fromJson(reader, customScalarAdapters)
          3 -> _west = DoubleAdapter.fromJson(reader, customScalarAdapters)
          4 -> _north = DoubleAdapter.fromJson(reader, customScalarAdapters)
          5 -> _east = DoubleAdapter.fromJson(reader, customScalarAdapters)
          // The editor fields use nullable adapters and are passed on without !!, so an overlay
          // with no editorZoom simply gets editorZoom = null.
          6 -> _editorLatitude = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          7 -> _editorLongitude = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          8 -> _editorZoom = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          9 -> _editorTransparency = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          // createdAt and updatedAt become Date through whatever adapter is registered for the
          // Instant scalar; deletedAt uses the same adapter wrapped to accept null.
          10 -> _createdAt =
              customScalarAdapters.responseAdapterFor<Date>(Instant.type).fromJson(reader, customScalarAdapters)
          11 -> _updatedAt =
              customScalarAdapters.responseAdapterFor<Date>(Instant.type).fromJson(reader, customScalarAdapters)
          12 -> _deletedAt =
              customScalarAdapters.responseAdapterFor<Date>(Instant.type).nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // A required field missing from the JSON throws at its !!, so an overlay object without
      // "east" fails here even when every other field is present.
      return FetchNewMapOverlaysQuery.OnMapOverlay(
        originId = _originId,
        name = _name!!,
        south = _south!!,
        west = _west!!,
        north = _north!!,
        east = _east!!,
        editorLatitude = _editorLatitude,
        editorLongitude = _editorLongitude,
        editorZoom = _editorZoom,
        editorTransparency = _editorTransparency,
        createdAt = _createdAt!!,
        updatedAt = _updatedAt!!,
        deletedAt = _deletedAt
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: FetchNewMapOverlaysQuery.OnMapOverlay,
    ) {
      // All thirteen fields are written, with nullable ones as JSON null, so a value read by
      // fromJson and written back keeps each of these keys.
      writer.name("originId")
      customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.UUID.type)
          .nullable().toJson(writer, customScalarAdapters, value.originId)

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

      writer.name("editorLatitude")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.editorLatitude)

      writer.name("editorLongitude")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.editorLongitude)

      writer.name("editorZoom")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.editorZoom)

      writer.name("editorTransparency")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.editorTransparency)

      writer.name("createdAt")
      customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer, customScalarAdapters,
          value.createdAt)

      writer.name("updatedAt")
      customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer, customScalarAdapters,
          value.updatedAt)

      writer.name("deletedAt")
      customScalarAdapters.responseAdapterFor<Date>(Instant.type).nullable().toJson(writer,
          customScalarAdapters, value.deletedAt)
    }
  }
}
