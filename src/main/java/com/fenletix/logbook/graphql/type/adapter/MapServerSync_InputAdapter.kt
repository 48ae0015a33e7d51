/*
 * Turns a MapServerSync input value into a JSON object for a GraphQL request; it only writes, and
 * reading one back throws. toJson emits the fields in a fixed order. Each required field is
 * written unconditionally, and each Optional field is written only when it is Present. The UUID
 * ids and Date timestamps are written through adapters looked up in the CustomScalarAdapters
 * passed in, while plain strings, ints and booleans use Apollo's built-in adapters.
 */
package com.fenletix.logbook.graphql.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import com.fenletix.logbook.graphql.type.GraphQLID
import com.fenletix.logbook.graphql.type.Instant
import com.fenletix.logbook.graphql.type.MapServerSync

import java.util.Date
import java.util.UUID

/**
 * An adapter for input objects of type MapServerSync
 */
object MapServerSync_InputAdapter : Adapter<MapServerSync> {
   /**
    * Input objects appear only in requests, so deserialising one is treated as misuse and always
    * throws.
    */
   override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MapServerSync {
      throw IllegalStateException("Input type used in output position")
   }

   override fun toJson(
       writer: JsonWriter,
       customScalarAdapters: CustomScalarAdapters,
       value: MapServerSync
   ) {

      writer.name("id")
      // The id goes through whatever adapter is registered for the GraphQLID scalar, with UUID as
      // its Kotlin type.
      customScalarAdapters.responseAdapterFor<UUID>(GraphQLID.type).toJson(writer, customScalarAdapters, value.id)

      // An Absent originId leaves the key out entirely. Present(null) writes the key with a JSON
      // null, because nullable() accepts null and present() unwraps the Optional.
      if (value.originId is Optional.Present) {
         writer.name("originId")
         customScalarAdapters.responseAdapterFor<UUID>(com.fenletix.logbook.graphql.type.UUID.type).nullable()
             .present().toJson(writer, customScalarAdapters, value.originId)
      }

      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)

      writer.name("url")
      StringAdapter.toJson(writer, customScalarAdapters, value.url)

      writer.name("order")
      IntAdapter.toJson(writer, customScalarAdapters, value.order)

      writer.name("type")
      // The enum is written directly as its raw string value, without an adapter.
      writer.value(value.type.rawValue)

      writer.name("isPublic")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.isPublic)

      // The same Absent-versus-Present rule as for originId applies here, and zoomMin and zoomMax
      // may hold null inside Present.
      if (value.zoomMin is Optional.Present) {
         writer.name("zoomMin")
         NullableIntAdapter.present().toJson(writer, customScalarAdapters,
             value.zoomMin)
      }

      if (value.zoomMax is Optional.Present) {
         writer.name("zoomMax")
         NullableIntAdapter.present().toJson(writer, customScalarAdapters,
             value.zoomMax)
      }

      writer.name("downloadable")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.downloadable)

      if (value.downloadUrl is Optional.Present) {
         writer.name("downloadUrl")
         NullableStringAdapter.present().toJson(writer, customScalarAdapters,
             value.downloadUrl)
      }

      writer.name("mirrors")
      StringAdapter.toJson(writer, customScalarAdapters, value.mirrors)

      writer.name("retina")
      StringAdapter.toJson(writer, customScalarAdapters, value.retina)

      writer.name("attribution")
      StringAdapter.toJson(writer, customScalarAdapters, value.attribution)

      writer.name("createdAt")
      // Both timestamps use the adapter registered for the Instant scalar, with Date as the Kotlin
      // type.
      customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer, customScalarAdapters, value.createdAt)

      writer.name("updatedAt")
      customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer, customScalarAdapters, value.updatedAt)

      // Present(null) sends an explicit null deletedAt, which yields different JSON from leaving
      // the key out.
      if (value.deletedAt is Optional.Present) {
         writer.name("deletedAt")
         customScalarAdapters.responseAdapterFor<Date>(Instant.type).nullable().present().toJson(writer,
             customScalarAdapters, value.deletedAt)
      }
   }
}
