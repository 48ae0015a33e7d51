/*
 * Defines a GraphQL query with no variables that reads the server's info record. This record holds
 * app and backend versions, rating and announcement switches, and premium settings. The document
 * is sent unchanged, and the adapter from adapter() parses the reply into Data holding a single
 * Result.
 */
package com.fenletix.logbook.graphql

import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectAdapter
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter

class GetInfoQuery : Query<GetInfoQuery.Data> {
    override fun id(): String = "e5036ba29201e9c00ac15bd33e9079f07d141843e03cd0e3ad10981b16b14d96"

    override fun name(): String = "GetInfo"

    /**
     * info is aliased as result, so Data.result holds every listed field.
     */
    override fun document(): String = "query GetInfo { result: info { appVersion backendVersion requiresVersion rateItEnabled announcementEnabled announcementTitle announcementIcon announcementContent announcementOneTime announcementActionId announcementIsTest premiumAdditionalInfo premiumForFree } }"

    /**
     * With no variables, any two GetInfoQuery instances are equal, and hashCode uses the class so
     * they also hash alike.
     */
    override fun equals(other: Any?): Boolean = other is GetInfoQuery

    override fun hashCode(): Int = this::class.hashCode()

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    /**
     * The document declares no variables, so nothing is written.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    }

    override fun adapter(): ObjectAdapter<Data> = com.fenletix.logbook.graphql.adapter.GetInfoQuery_ResponseAdapter.Data.obj()

    /**
     * result is non-null, so parsing expects the info field in every response.
     */
    data class Data(
        val result: Result
    ) : Query.Data

    data class Result(
        val appVersion: String,
        val backendVersion: String,
        val requiresVersion: String,
        val rateItEnabled: Boolean,
        val announcementEnabled: Boolean,
        val announcementTitle: String,
        val announcementIcon: String,
        val announcementContent: String,
        val announcementOneTime: Boolean,
        val announcementActionId: String,
        val announcementIsTest: Boolean,
        val premiumAdditionalInfo: String,
        val premiumForFree: Boolean
    )
}
