/*
 * Describes the mutation that uploads an anchor's state, the anchor itself and its list of points
 * in one request, and gets back a single Boolean. Variable writing is handed to a separate
 * variables adapter that receives the whole mutation object, so all three properties reach the
 * request through it.
 */
package com.fenletix.logbook.graphql

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectAdapter
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.fenletix.logbook.graphql.adapter.SynchronizeAnchorMutation_ResponseAdapter
import com.fenletix.logbook.graphql.adapter.SynchronizeAnchorMutation_VariablesAdapter
import com.fenletix.logbook.graphql.type.AnchorPointSync
import com.fenletix.logbook.graphql.type.AnchorStateInput
import com.fenletix.logbook.graphql.type.AnchorSync

data class SynchronizeAnchorMutation(
    val state: AnchorStateInput,
    val anchor: AnchorSync,
    val points: List<AnchorPointSync>
) : Mutation<SynchronizeAnchorMutation.Data> {

    override fun id(): String = "c9ee9987249295e1330637c713d4b683155736319b47b61143c6085d49236065"

    /**
     * Arguments are passed by name, so their order here can differ from the variable list without
     * effect. [AnchorPointSync!]! requires the list and each of its elements to be non-null,
     * though an empty list is allowed.
     */
    override fun document(): String = "mutation SynchronizeAnchor(${'$'}state: AnchorStateInput!, ${'$'}anchor: AnchorSync!, ${'$'}points: [AnchorPointSync!]!) { result: synchronizeAnchor(anchor: ${'$'}anchor, points: ${'$'}points, state: ${'$'}state) }"

    override fun name(): String = "SynchronizeAnchor"

    override fun adapter(): ObjectAdapter<Data> = SynchronizeAnchorMutation_ResponseAdapter.Data.obj()

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        SynchronizeAnchorMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    data class Data(
        val result: Boolean
    ) : Mutation.Data
}
