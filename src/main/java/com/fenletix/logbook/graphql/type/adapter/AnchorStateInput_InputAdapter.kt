/*
 * Writes an AnchorStateInput as GraphQL input fields: the boat name, a position as two doubles and
 * a timestamp. Every field is required, so all four keys are always written, in the same order.
 */
package com.fenletix.logbook.graphql.type.adapter

import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.fenletix.logbook.graphql.type.AnchorStateInput
import com.fenletix.logbook.graphql.type.Instant
import java.util.Date

object AnchorStateInput_InputAdapter : com.apollographql.apollo3.api.Adapter<AnchorStateInput> {
  /**
   * Decoding always throws, so this adapter only writes.
   */
  override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader,
      customScalarAdapters: CustomScalarAdapters): AnchorStateInput = throw
      IllegalStateException("Input type used in output position")

  override fun toJson(
      writer: com.apollographql.apollo3.api.json.JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: AnchorStateInput,
  ) {
    writer.name("boatName")
    StringAdapter.toJson(writer, customScalarAdapters, value.boatName)
    writer.name("latitude")
    DoubleAdapter.toJson(writer, customScalarAdapters, value.latitude)
    writer.name("longitude")
    DoubleAdapter.toJson(writer, customScalarAdapters, value.longitude)
    // The Date is converted by whatever adapter is registered for the Instant scalar in
    // customScalarAdapters; if that scalar cannot be resolved there, writing fails at this step.
    writer.name("timestamp")
    customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer,
        customScalarAdapters, value.timestamp)
  }
}
