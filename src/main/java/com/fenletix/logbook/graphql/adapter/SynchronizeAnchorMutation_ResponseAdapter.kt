/*
 * Converts the synchronize-anchor mutation's response, an object holding one boolean "result", to
 * and from SynchronizeAnchorMutation.Data. Reading walks the fields with selectName and assigns
 * the boolean at index 0, with a repeated key overwriting the earlier value. It stops at the first
 * name with no branch, and `!!` makes a missing "result" throw NullPointerException.
 */
package com.fenletix.logbook.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.fenletix.logbook.graphql.SynchronizeAnchorMutation

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveRedundantQualifierName", "RedundantVisibilityModifier", "UNCHECKED_CAST")
internal object SynchronizeAnchorMutation_ResponseAdapter {
    object Data : Adapter<SynchronizeAnchorMutation.Data> {
        val RESPONSE_NAMES = listOf("result")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SynchronizeAnchorMutation.Data {
            var _result: Boolean? = null
            while(true) {
                when(reader.selectName(RESPONSE_NAMES)) {
                    0 -> _result = BooleanAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return SynchronizeAnchorMutation.Data(
                result = _result!!
            )
        }

        /**
         * Emits the "result" pair without opening or closing an object, which the caller must do
         * around this call.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SynchronizeAnchorMutation.Data) {
            writer.name("result")
            BooleanAdapter.toJson(writer, customScalarAdapters, value.result)
        }
    }
}
