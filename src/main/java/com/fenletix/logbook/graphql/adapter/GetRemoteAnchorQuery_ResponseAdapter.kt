/*
 * Converts the JSON response of the remote-anchor GraphQL query to and from the model classes
 * nested in GetRemoteAnchorQuery, using Apollo's streaming JsonReader and JsonWriter. The Data
 * adapter reads the top-level "result" field and passes it to the Result adapter. Result hands its
 * nested "anchor" object to the Anchor adapter and each element of its "points" array to the Point
 * adapter. Each fromJson gathers fields into nullable locals in whatever order the reader yields
 * them and then builds the model, while each toJson writes fields in the fixed order of its name
 * list. Timestamps and ids are not parsed here but by adapters looked up in the
 * CustomScalarAdapters passed down through every call.
 */
package com.fenletix.logbook.graphql.adapter

import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.fenletix.logbook.graphql.GetRemoteAnchorQuery
import java.util.Date
import java.util.UUID

object GetRemoteAnchorQuery_ResponseAdapter {
  object Data : com.apollographql.apollo3.api.Adapter<GetRemoteAnchorQuery.Data> {
    /**
     * selectName returns the index of the matched name in this list, so each position here must
     * match the numbered branch in fromJson that reads it.
     */
    val RESPONSE_NAMES: List<String> = listOf(
        "result"
    )

    override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters): GetRemoteAnchorQuery.Data {
      var result: GetRemoteAnchorQuery.Result? = null
      while (true) {
        // Any result other than 0 ends the loop and finishes the object.
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj() wraps the Result adapter so it opens and closes the JSON object around its
          // fields, and nullable() turns a JSON null into a Kotlin null. If the key never appears,
          // result also stays null.
          0 -> result = Result.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetRemoteAnchorQuery.Data(
        result = result
      )
    }

    /**
     * Always writes the "result" key, with a JSON null value when value.result is null.
     */
    override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters, value: GetRemoteAnchorQuery.Data) {
      writer.name("result")
      Result.obj().nullable().toJson(writer, customScalarAdapters, value.result)
    }
  }

  /**
   * Adapter for the query's result object. Four of its fields are scalars, "anchor" is a nested
   * object and "points" is an array, and none of the six may be null.
   */
  object Result : com.apollographql.apollo3.api.Adapter<GetRemoteAnchorQuery.Result> {
    val RESPONSE_NAMES: List<String> = listOf(
        "boatName",
        "latitude",
        "longitude",
        "timestamp",
        "anchor",
        "points"
    )

    override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters): GetRemoteAnchorQuery.Result {
      var boatName: kotlin.String? = null
      var latitude: kotlin.Double? = null
      var longitude: kotlin.Double? = null
      var timestamp: Date? = null
      var anchor: GetRemoteAnchorQuery.Anchor? = null
      var points: kotlin.collections.List<GetRemoteAnchorQuery.Point>? = null
      // Keys may arrive in any order. A key that appears twice overwrites the earlier value,
      // because each branch simply reassigns its local.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> boatName = com.apollographql.apollo3.api.StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> latitude = com.apollographql.apollo3.api.DoubleAdapter.fromJson(reader, customScalarAdapters)
          2 -> longitude = com.apollographql.apollo3.api.DoubleAdapter.fromJson(reader, customScalarAdapters)
          // The timestamp is read by the adapter registered for the Instant scalar, which yields a
          // java.util.Date. The string format it accepts is decided by that registered adapter,
          // not by this code.
          3 -> timestamp = customScalarAdapters.responseAdapterFor<Date>(com.fenletix.logbook.graphql.type.Instant.type).fromJson(reader, customScalarAdapters)
          4 -> anchor = Anchor.obj().fromJson(reader, customScalarAdapters)
          // list() applies Point.obj() to every array element, so each point is read as a complete
          // object and an empty array gives an empty list.
          5 -> points = Point.obj().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Each !! throws a NullPointerException if its key was missing or never assigned. A response
      // without "anchor", for example, fails only here, after the whole object has already been
      // consumed.
      return GetRemoteAnchorQuery.Result(
        boatName = boatName!!,
        latitude = latitude!!,
        longitude = longitude!!,
        timestamp = timestamp!!,
        anchor = anchor!!,
        points = points!!
      )
    }

    /**
     * Writes the same six keys in the order of RESPONSE_NAMES, delegating the nested anchor and
     * the point list to their own adapters.
     */
    override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters, value: GetRemoteAnchorQuery.Result) {
      writer.name("boatName")
      com.apollographql.apollo3.api.StringAdapter.toJson(writer, customScalarAdapters, value.boatName)
      writer.name("latitude")
      com.apollographql.apollo3.api.DoubleAdapter.toJson(writer, customScalarAdapters, value.latitude)
      writer.name("longitude")
      com.apollographql.apollo3.api.DoubleAdapter.toJson(writer, customScalarAdapters, value.longitude)
      writer.name("timestamp")
      customScalarAdapters.responseAdapterFor<Date>(com.fenletix.logbook.graphql.type.Instant.type).toJson(writer, customScalarAdapters, value.timestamp)
      writer.name("anchor")
      Anchor.obj().toJson(writer, customScalarAdapters, value.anchor)
      writer.name("points")
      Point.obj().list().toJson(writer, customScalarAdapters, value.points)
    }
  }

  /**
   * Adapter for the anchor object. originId and radius are the only fields allowed to be null, and
   * every other field is required when the object is built.
   */
  object Anchor : com.apollographql.apollo3.api.Adapter<GetRemoteAnchorQuery.Anchor> {
    val RESPONSE_NAMES: List<String> = listOf(
        "id",
        "originId",
        "latitude",
        "longitude",
        "radius",
        "coordinates",
        "isActive",
        "createdAt",
        "updatedAt"
    )

    override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters): GetRemoteAnchorQuery.Anchor {
      var id: UUID? = null
      var originId: UUID? = null
      var latitude: kotlin.Double? = null
      var longitude: kotlin.Double? = null
      var radius: kotlin.Double? = null
      var coordinates: kotlin.collections.List<kotlin.Double>? = null
      var isActive: kotlin.Boolean? = null
      var createdAt: Date? = null
      var updatedAt: Date? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // id is read through the GraphQLID scalar adapter, while originId below uses the UUID
          // scalar adapter. Both must produce a java.util.UUID, so the two registrations have to
          // agree on that type.
          0 -> id = customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.GraphQLID.type).fromJson(reader, customScalarAdapters)
          1 -> originId = customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.UUID.type).nullable().fromJson(reader, customScalarAdapters)
          2 -> latitude = com.apollographql.apollo3.api.DoubleAdapter.fromJson(reader, customScalarAdapters)
          3 -> longitude = com.apollographql.apollo3.api.DoubleAdapter.fromJson(reader, customScalarAdapters)
          // radius uses NullableDoubleAdapter, so a JSON null becomes null here instead of failing
          // as DoubleAdapter would.
          4 -> radius = com.apollographql.apollo3.api.NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          // coordinates is a list of non-null doubles: each element goes through DoubleAdapter,
          // and the list itself is required.
          5 -> coordinates = com.apollographql.apollo3.api.DoubleAdapter.list().fromJson(reader, customScalarAdapters)
          6 -> isActive = com.apollographql.apollo3.api.BooleanAdapter.fromJson(reader, customScalarAdapters)
          7 -> createdAt = customScalarAdapters.responseAdapterFor<Date>(com.fenletix.logbook.graphql.type.Instant.type).fromJson(reader, customScalarAdapters)
          8 -> updatedAt = customScalarAdapters.responseAdapterFor<Date>(com.fenletix.logbook.graphql.type.Instant.type).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // originId and radius are passed through without !!, so a missing or null value stays null.
      // All the other fields throw if they were absent.
      return GetRemoteAnchorQuery.Anchor(
        id = id!!,
        originId = originId,
        latitude = latitude!!,
        longitude = longitude!!,
        radius = radius,
        coordinates = coordinates!!,
        isActive = isActive!!,
        createdAt = createdAt!!,
        updatedAt = updatedAt!!
      )
    }

    override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters, value: GetRemoteAnchorQuery.Anchor) {
      writer.name("id")
      customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.GraphQLID.type).toJson(writer, customScalarAdapters, value.id)
      writer.name("originId")
      // nullable() writes JSON null when originId is null, so the "originId" key is always present
      // in the output.
      customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.UUID.type).nullable().toJson(writer, customScalarAdapters, value.originId)
      writer.name("latitude")
      com.apollographql.apollo3.api.DoubleAdapter.toJson(writer, customScalarAdapters, value.latitude)
      writer.name("longitude")
      com.apollographql.apollo3.api.DoubleAdapter.toJson(writer, customScalarAdapters, value.longitude)
      writer.name("radius")
      // Emits JSON null for a missing radius, matching how fromJson reads it.
      com.apollographql.apollo3.api.NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.radius)
      writer.name("coordinates")
      com.apollographql.apollo3.api.DoubleAdapter.list().toJson(writer, customScalarAdapters, value.coordinates)
      writer.name("isActive")
      com.apollographql.apollo3.api.BooleanAdapter.toJson(writer, customScalarAdapters, value.isActive)
      writer.name("createdAt")
      customScalarAdapters.responseAdapterFor<Date>(com.fenletix.logbook.graphql.type.Instant.type).toJson(writer, customScalarAdapters, value.createdAt)
      writer.name("updatedAt")
      customScalarAdapters.responseAdapterFor<Date>(com.fenletix.logbook.graphql.type.Instant.type).toJson(writer, customScalarAdapters, value.updatedAt)
    }
  }

  /**
   * Adapter for each element of the points array. It has the same id, originId and timestamp
   * handling as Anchor and adds a required anchorId.
   */
  object Point : com.apollographql.apollo3.api.Adapter<GetRemoteAnchorQuery.Point> {
    val RESPONSE_NAMES: List<String> = listOf(
        "id",
        "originId",
        "anchorId",
        "latitude",
        "longitude",
        "createdAt",
        "updatedAt"
    )

    override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters): GetRemoteAnchorQuery.Point {
      var id: UUID? = null
      var originId: UUID? = null
      var anchorId: UUID? = null
      var latitude: kotlin.Double? = null
      var longitude: kotlin.Double? = null
      var createdAt: Date? = null
      var updatedAt: Date? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The point's own id uses the GraphQLID scalar adapter, like Anchor.id.
          0 -> id = customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.GraphQLID.type).fromJson(reader, customScalarAdapters)
          1 -> originId = customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.UUID.type).nullable().fromJson(reader, customScalarAdapters)
          // anchorId is read through the UUID scalar adapter without nullable(), so a JSON null
          // here is handed straight to that adapter rather than becoming a Kotlin null.
          2 -> anchorId = customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.UUID.type).fromJson(reader, customScalarAdapters)
          3 -> latitude = com.apollographql.apollo3.api.DoubleAdapter.fromJson(reader, customScalarAdapters)
          4 -> longitude = com.apollographql.apollo3.api.DoubleAdapter.fromJson(reader, customScalarAdapters)
          5 -> createdAt = customScalarAdapters.responseAdapterFor<Date>(com.fenletix.logbook.graphql.type.Instant.type).fromJson(reader, customScalarAdapters)
          6 -> updatedAt = customScalarAdapters.responseAdapterFor<Date>(com.fenletix.logbook.graphql.type.Instant.type).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Only originId may be null. A missing anchorId, coordinate or timestamp makes the matching
      // !! throw.
      return GetRemoteAnchorQuery.Point(
        id = id!!,
        originId = originId,
        anchorId = anchorId!!,
        latitude = latitude!!,
        longitude = longitude!!,
        createdAt = createdAt!!,
        updatedAt = updatedAt!!
      )
    }

    /**
     * Writes the keys in RESPONSE_NAMES order, using the same scalar adapters as fromJson so the
     * output can be read back by it.
     */
    override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters, value: GetRemoteAnchorQuery.Point) {
      writer.name("id")
      customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.GraphQLID.type).toJson(writer, customScalarAdapters, value.id)
      writer.name("originId")
      customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.UUID.type).nullable().toJson(writer, customScalarAdapters, value.originId)
      writer.name("anchorId")
      customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.UUID.type).toJson(writer, customScalarAdapters, value.anchorId)
      writer.name("latitude")
      com.apollographql.apollo3.api.DoubleAdapter.toJson(writer, customScalarAdapters, value.latitude)
      writer.name("longitude")
      com.apollographql.apollo3.api.DoubleAdapter.toJson(writer, customScalarAdapters, value.longitude)
      writer.name("createdAt")
      customScalarAdapters.responseAdapterFor<Date>(com.fenletix.logbook.graphql.type.Instant.type).toJson(writer, customScalarAdapters, value.createdAt)
      writer.name("updatedAt")
      customScalarAdapters.responseAdapterFor<Date>(com.fenletix.logbook.graphql.type.Instant.type).toJson(writer, customScalarAdapters, value.updatedAt)
    }
  }
}
