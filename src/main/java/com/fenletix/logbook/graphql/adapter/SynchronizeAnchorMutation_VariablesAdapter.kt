/*
 * Serializes the variables of SynchronizeAnchorMutation as three named fields, "state", "anchor"
 * and "points", each through the input adapter for its type. It writes names and values only, so
 * the caller must open the variables object before calling toJson and close it afterward. The
 * object offers only toJson, so nothing is read back.
 */
package com.fenletix.logbook.graphql.adapter

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.fenletix.logbook.graphql.SynchronizeAnchorMutation
import com.fenletix.logbook.graphql.type.adapter.AnchorPointSync_InputAdapter
import com.fenletix.logbook.graphql.type.adapter.AnchorStateInput_InputAdapter
import com.fenletix.logbook.graphql.type.adapter.AnchorSync_InputAdapter

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveRedundantQualifierName", "RedundantVisibilityModifier", "UNCHECKED_CAST")
internal object SynchronizeAnchorMutation_VariablesAdapter {
    fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: SynchronizeAnchorMutation
    ) {
        writer.name("state")
        AnchorStateInput_InputAdapter.obj(false).toJson(writer, customScalarAdapters, value.state)
        writer.name("anchor")
        AnchorSync_InputAdapter.obj(false).toJson(writer, customScalarAdapters, value.anchor)
        writer.name("points")
        // Each point is wrapped in its own object and the whole sequence in an array, so an empty
        // list is written as [].
        AnchorPointSync_InputAdapter.obj(false).list().toJson(writer, customScalarAdapters, value.points)
    }
}
