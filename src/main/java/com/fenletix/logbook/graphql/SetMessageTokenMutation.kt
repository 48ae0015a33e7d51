/*
 * Describes the mutation that sends a single token string to the server and reads back one
 * Boolean. serializeVariables writes the token as the mutation's String! variable, and adapter()
 * parses the response into Data.
 */
package com.fenletix.logbook.graphql

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectAdapter
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.fenletix.logbook.graphql.adapter.SetMessageTokenMutation_ResponseAdapter

data class SetMessageTokenMutation(
    val token: String
) : Mutation<SetMessageTokenMutation.Data> {

    override fun id(): String = "b1ab676f646200a517449f74c1eff9e08a4834d0464d7fd70e35a412aa1bb32d"

    /**
     * The server field is aliased to result, which is the name that Data's only property uses.
     */
    override fun document(): String = "mutation SetMessageToken(${'$'}token: String!) { result: setMessagingToken(token: ${'$'}token) }"

    override fun name(): String = "SetMessageToken"

    override fun adapter(): ObjectAdapter<Data> = SetMessageTokenMutation_ResponseAdapter.Data.obj()

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // This key must match the $token variable declared in document().
        writer.name("token")
        StringAdapter.toJson(writer, customScalarAdapters, token)
    }

    data class Data(
        val result: Boolean
    ) : Mutation.Data
}
