/*
 * Serializes an ApiKeySync into GraphQL input fields and refuses to deserialize one. The id, name,
 * key and both required timestamps are always written. originId and deletedAt are written only
 * when Present, so leaving them Absent omits the key rather than sending null.
 */
package com.fenletix.logbook.graphql.type.adapter

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.fenletix.logbook.graphql.type.ApiKeySync
import com.fenletix.logbook.graphql.type.GraphQLID
import com.fenletix.logbook.graphql.type.Instant
import com.fenletix.logbook.graphql.type.UUID
import java.util.Date

object ApiKeySync_InputAdapter : com.apollographql.apollo3.api.Adapter<ApiKeySync> {
  override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader,
      customScalarAdapters: CustomScalarAdapters): ApiKeySync = throw
      IllegalStateException("Input type used in output position")

  /**
   * Emits field names and values only; the caller opens and closes the surrounding JSON object.
   */
  override fun toJson(
      writer: com.apollographql.apollo3.api.json.JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ApiKeySync,
  ) {
    // id is converted by the adapter registered for the GraphQLID scalar, while originId further
    // down uses the adapter for the UUID scalar.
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
    writer.name("key")
    StringAdapter.toJson(writer, customScalarAdapters, value.key)
    writer.name("createdAt")
    customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer,
        customScalarAdapters, value.createdAt)
    writer.name("updatedAt")
    customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer,
        customScalarAdapters, value.updatedAt)
    // Present(null) writes "deletedAt": null, while a present date is formatted by the Instant
    // scalar adapter.
    if (value.deletedAt is Optional.Present) {
      writer.name("deletedAt")
      customScalarAdapters.responseAdapterFor<Date>(Instant.type).nullable().present().toJson(writer,
          customScalarAdapters, value.deletedAt)
    }
  }
}
