/*
 * Writes an AnchorPointSync as the fields of a GraphQL input object and never reads one back.
 * toJson emits the keys in a fixed order. It passes id, originId, anchorId and the two timestamps
 * through scalar adapters looked up from the CustomScalarAdapters argument, and writes latitude
 * and longitude as plain doubles.
 */
package com.fenletix.logbook.graphql.type.adapter

import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.fenletix.logbook.graphql.type.AnchorPointSync
import com.fenletix.logbook.graphql.type.GraphQLID
import com.fenletix.logbook.graphql.type.Instant
import com.fenletix.logbook.graphql.type.UUID
import java.util.Date

object AnchorPointSync_InputAdapter : com.apollographql.apollo3.api.Adapter<AnchorPointSync> {
  /**
   * Every attempt to decode throws, so this adapter can only serialize.
   */
  override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader,
      customScalarAdapters: CustomScalarAdapters): AnchorPointSync = throw
      IllegalStateException("Input type used in output position")

  /**
   * Writes only names and values, so the caller must open the enclosing JSON object before this
   * call and close it afterwards.
   */
  override fun toJson(
      writer: com.apollographql.apollo3.api.json.JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: AnchorPointSync,
  ) {
    writer.name("id")
    customScalarAdapters.responseAdapterFor<java.util.UUID>(GraphQLID.type).toJson(writer,
        customScalarAdapters, value.id)
    // An Absent originId leaves the key out entirely, while Present(null) writes "originId": null,
    // so the server can tell the two cases apart.
    if (value.originId is Optional.Present) {
      writer.name("originId")
      customScalarAdapters.responseAdapterFor<java.util.UUID>(UUID.type).nullable().present().toJson(writer,
          customScalarAdapters, value.originId)
    }
    writer.name("anchorId")
    customScalarAdapters.responseAdapterFor<java.util.UUID>(UUID.type).toJson(writer, customScalarAdapters,
        value.anchorId)
    writer.name("latitude")
    DoubleAdapter.toJson(writer, customScalarAdapters, value.latitude)
    writer.name("longitude")
    DoubleAdapter.toJson(writer, customScalarAdapters, value.longitude)
    writer.name("createdAt")
    customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer,
        customScalarAdapters, value.createdAt)
    writer.name("updatedAt")
    customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer,
        customScalarAdapters, value.updatedAt)
  }
}
