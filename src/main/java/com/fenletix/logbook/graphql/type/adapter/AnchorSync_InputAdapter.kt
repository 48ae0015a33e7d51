/*
 * Writes an AnchorSync as GraphQL input fields for a sync request and never decodes one. Required
 * fields are always written, while originId and radius appear only when their Optional is Present.
 * The identifier and timestamp fields go through scalar adapters taken from the
 * CustomScalarAdapters argument, so those scalars must be resolvable there. The coordinates, the
 * flag and the token use Apollo's built-in adapters.
 */
package com.fenletix.logbook.graphql.type.adapter

import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.fenletix.logbook.graphql.type.AnchorSync
import com.fenletix.logbook.graphql.type.GraphQLID
import com.fenletix.logbook.graphql.type.Instant
import com.fenletix.logbook.graphql.type.UUID
import java.util.Date

object AnchorSync_InputAdapter : com.apollographql.apollo3.api.Adapter<AnchorSync> {
  override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader,
      customScalarAdapters: CustomScalarAdapters): AnchorSync = throw
      IllegalStateException("Input type used in output position")

  override fun toJson(
      writer: com.apollographql.apollo3.api.json.JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: AnchorSync,
  ) {
    writer.name("id")
    customScalarAdapters.responseAdapterFor<java.util.UUID>(GraphQLID.type).toJson(writer,
        customScalarAdapters, value.id)
    if (value.originId is Optional.Present) {
      writer.name("originId")
      customScalarAdapters.responseAdapterFor<java.util.UUID>(UUID.type).nullable().present().toJson(writer,
          customScalarAdapters, value.originId)
    }
    writer.name("latitude")
    DoubleAdapter.toJson(writer, customScalarAdapters, value.latitude)
    writer.name("longitude")
    DoubleAdapter.toJson(writer, customScalarAdapters, value.longitude)
    // present() unwraps the Optional and NullableDoubleAdapter accepts an inner null:
    // Present(12.5) writes "radius": 12.5, and Present(null) writes "radius": null.
    if (value.radius is Optional.Present) {
      writer.name("radius")
      NullableDoubleAdapter.present().toJson(writer, customScalarAdapters,
          value.radius)
    }
    // list() writes the coordinates as a JSON array of numbers in list order; an empty list gives
    // [].
    writer.name("coordinates")
    DoubleAdapter.list().toJson(writer, customScalarAdapters, value.coordinates)
    writer.name("isActive")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.isActive)
    writer.name("token")
    StringAdapter.toJson(writer, customScalarAdapters, value.token)
    writer.name("createdAt")
    customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer,
        customScalarAdapters, value.createdAt)
    writer.name("updatedAt")
    customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer,
        customScalarAdapters, value.updatedAt)
  }
}
