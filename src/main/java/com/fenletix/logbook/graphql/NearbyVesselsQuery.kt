/*
 * Describes one GraphQL query for Apollo that sends a latitude and longitude and asks for the
 * vessels near that point. serializeVariables writes both values as the query's two Float!
 * variables. adapter() turns the JSON under the data object into Data, whose result list holds one
 * Result per vessel, each with its device reference.
 */
package com.fenletix.logbook.graphql

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.ObjectAdapter
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.fenletix.logbook.graphql.adapter.NearbyVesselsQuery_ResponseAdapter
import java.util.Date
import java.util.UUID

data class NearbyVesselsQuery(
    val latitude: Double,
    val longitude: Double
) : Query<NearbyVesselsQuery.Data> {

    override fun id(): String = "cfca00a6029d5e38568612ee526b3eeef76a3aaf8c198e9253409d379ac677de"

    /**
     * The ${'$'} escape yields a literal dollar sign, because Kotlin would otherwise read
     * $latitude as a string template. The field is aliased to result so that it lands in
     * Data.result.
     */
    override fun document(): String = "query NearbyVessels(${'$'}latitude: Float!, ${'$'}longitude: Float!) { result: nearbyVessels(latitude: ${'$'}latitude, longitude: ${'$'}longitude) { id device { id } name latitude longitude bearing speed createdAt } }"

    override fun name(): String = "NearbyVessels"

    override fun adapter(): ObjectAdapter<Data> = NearbyVesselsQuery_ResponseAdapter.Data.obj()

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // Each name written here must match a variable declared in document(), and its value must
        // follow it directly.
        writer.name("latitude")
        DoubleAdapter.toJson(writer, customScalarAdapters, latitude)
        writer.name("longitude")
        DoubleAdapter.toJson(writer, customScalarAdapters, longitude)
    }

    data class Data(
        val result: List<Result>
    ) : Query.Data

    data class Result(
        val id: UUID,
        val device: Device,
        val name: String,
        val latitude: Double,
        val longitude: Double,
        val bearing: Double?,
        val speed: Double?,
        val createdAt: Date
    )

    data class Device(
        val id: UUID
    )
}
