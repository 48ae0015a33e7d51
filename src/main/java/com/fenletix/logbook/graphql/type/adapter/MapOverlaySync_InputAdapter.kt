/*
 * Writes a MapOverlaySync as GraphQL input fields: identifiers, a name, a bounding box given by
 * four doubles, and timestamps. fromJson always throws, so the adapter only serializes. originId
 * and deletedAt are emitted only when Present; an Absent value leaves its key out, while
 * Present(null) writes an explicit null.
 */
package com.fenletix.logbook.graphql.type.adapter

import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.fenletix.logbook.graphql.type.GraphQLID
import com.fenletix.logbook.graphql.type.Instant
import com.fenletix.logbook.graphql.type.MapOverlaySync
import com.fenletix.logbook.graphql.type.UUID
import java.util.Date

object MapOverlaySync_InputAdapter : com.apollographql.apollo3.api.Adapter<MapOverlaySync> {
  override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader,
      customScalarAdapters: CustomScalarAdapters): MapOverlaySync = throw
      IllegalStateException("Input type used in output position")

  /**
   * Keys come out in a fixed order with no beginObject or endObject, so this must run inside an
   * object the caller has opened.
   */
  override fun toJson(
      writer: com.apollographql.apollo3.api.json.JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: MapOverlaySync,
  ) {
    writer.name("id")
    customScalarAdapters.responseAdapterFor<java.util.UUID>(GraphQLID.type).toJson(writer,
        customScalarAdapters, value.id)
    if (value.originId is Optional.Present) {
      writer.name("originId")
      customScalarAdapters.responseAdapterFor<java.util.UUID>(UUID.type).nullable().present().toJson(writer,
          customScalarAdapters, value.originId)
    }
    writer.name("name")
    StringAdapter.toJson(writer, customScalarAdapters, value.name)
    // The four edges are written exactly as given, with no ordering checked: south 54.1, west
    // 10.2, north 54.5 and east 10.9 come out as those same numbers.
    writer.name("south")
    DoubleAdapter.toJson(writer, customScalarAdapters, value.south)
    writer.name("west")
    DoubleAdapter.toJson(writer, customScalarAdapters, value.west)
    writer.name("north")
    DoubleAdapter.toJson(writer, customScalarAdapters, value.north)
    writer.name("east")
    DoubleAdapter.toJson(writer, customScalarAdapters, value.east)
    // Both required dates are formatted by the adapter registered for the Instant scalar.
    writer.name("createdAt")
    customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer,
        customScalarAdapters, value.createdAt)
    writer.name("updatedAt")
    customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer,
        customScalarAdapters, value.updatedAt)
    if (value.deletedAt is Optional.Present) {
      writer.name("deletedAt")
      customScalarAdapters.responseAdapterFor<Date>(Instant.type).nullable().present().toJson(writer,
          customScalarAdapters, value.deletedAt)
    }
  }
}
