/*
 * Decodes the JSON response of the nearby-vessels query into NearbyVesselsQuery.Data and writes
 * the same shape back out. Data reads the "result" array and passes each element to Result, which
 * in turn passes its "device" object to Device. ID and timestamp fields go through whatever
 * adapters customScalarAdapters holds for GraphQLID and Instant. Each fromJson collects fields
 * into nullable locals and builds the model once the reader stops matching names, with `!!`
 * turning a missing required field into a NullPointerException. The adapter objects keep no
 * mutable state, so the same instances serve every call.
 */
package com.fenletix.logbook.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.fenletix.logbook.graphql.NearbyVesselsQuery
import com.fenletix.logbook.graphql.type.GraphQLID
import com.fenletix.logbook.graphql.type.Instant
import java.util.Date
import java.util.UUID

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveRedundantQualifierName", "RedundantVisibilityModifier", "UNCHECKED_CAST")
internal object NearbyVesselsQuery_ResponseAdapter {
    /**
     * Reads the fields of an object the caller has already opened and does not consume its braces,
     * just as the obj(false) wrapper does for Result and Device below.
     */
    object Data : Adapter<NearbyVesselsQuery.Data> {
        /**
         * selectName returns a match as an index into this list, so the order here must agree with
         * the when branches.
         */
        val RESPONSE_NAMES = listOf("result")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NearbyVesselsQuery.Data {
            var _result: List<NearbyVesselsQuery.Result>? = null
            // The loop ends on the first selectName result that has no branch; if "result" appears
            // twice, the later list overwrites the earlier one.
            while(true) {
                when(reader.selectName(RESPONSE_NAMES)) {
                    // obj(false) puts each element inside beginObject/endObject and list() puts
                    // the whole inside beginArray/endArray, so Result.fromJson sees only field
                    // names. For example, two objects in the array yield a two-element list, and
                    // [] yields an empty list rather than null.
                    0 -> _result = Result.obj(false).list().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // If "result" never matched, _result is still null here and `!!` throws
            // NullPointerException.
            return NearbyVesselsQuery.Data(
                result = _result!!
            )
        }

        /**
         * Writes only the name/value pair, so the caller must emit the enclosing object's braces.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NearbyVesselsQuery.Data) {
            writer.name("result")
            Result.obj(false).list().toJson(writer, customScalarAdapters, value.result)
        }
    }

    object Device : Adapter<NearbyVesselsQuery.Device> {
        val RESPONSE_NAMES = listOf("id")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NearbyVesselsQuery.Device {
            var _id: UUID? = null
            while(true) {
                when(reader.selectName(RESPONSE_NAMES)) {
                    // The UUID comes from the adapter registered for GraphQLID in
                    // customScalarAdapters; no parsing happens here.
                    0 -> _id = customScalarAdapters.responseAdapterFor<UUID>(GraphQLID.type).fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return NearbyVesselsQuery.Device(
                id = _id!!
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NearbyVesselsQuery.Device) {
            writer.name("id")
            customScalarAdapters.responseAdapterFor<UUID>(GraphQLID.type).toJson(writer, customScalarAdapters, value.id)
        }
    }

    object Result : Adapter<NearbyVesselsQuery.Result> {
        /**
         * The eight names map to branches 0 through 7 below, and toJson writes the fields in the
         * same order.
         */
        val RESPONSE_NAMES = listOf("id", "device", "name", "latitude", "longitude", "bearing", "speed", "createdAt")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NearbyVesselsQuery.Result {
            var _id: UUID? = null
            var _device: NearbyVesselsQuery.Device? = null
            var _name: String? = null
            var _latitude: Double? = null
            var _longitude: Double? = null
            var _bearing: Double? = null
            var _speed: Double? = null
            var _createdAt: Date? = null
            // Each matched index assigns one local, and any field that never arrives leaves its
            // local null.
            while(true) {
                when(reader.selectName(RESPONSE_NAMES)) {
                    0 -> _id = customScalarAdapters.responseAdapterFor<UUID>(GraphQLID.type).fromJson(reader, customScalarAdapters)
                    // Device.obj adds the braces around the nested object, so Device.fromJson
                    // reads only its "id" field.
                    1 -> _device = Device.obj(false).fromJson(reader, customScalarAdapters)
                    2 -> _name = StringAdapter.fromJson(reader, customScalarAdapters)
                    3 -> _latitude = DoubleAdapter.fromJson(reader, customScalarAdapters)
                    4 -> _longitude = DoubleAdapter.fromJson(reader, customScalarAdapters)
                    // bearing and speed accept JSON null, and a missing key also leaves them null,
                    // so the model cannot tell an absent value from an explicit null.
                    5 -> _bearing = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                    6 -> _speed = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                    // createdAt becomes a Date through the adapter registered for the Instant
                    // scalar.
                    7 -> _createdAt = customScalarAdapters.responseAdapterFor<Date>(Instant.type).fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Six fields are forced with `!!` (id, device, name, latitude, longitude, createdAt),
            // while bearing and speed pass through and may be null.
            return NearbyVesselsQuery.Result(
                id = _id!!,
                device = _device!!,
                name = _name!!,
                latitude = _latitude!!,
                longitude = _longitude!!,
                bearing = _bearing,
                speed = _speed,
                createdAt = _createdAt!!
            )
        }

        /**
         * A null bearing or speed is written as an explicit JSON null rather than omitted, so
         * reading the output back through fromJson yields null again.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NearbyVesselsQuery.Result) {
            writer.name("id")
            customScalarAdapters.responseAdapterFor<UUID>(GraphQLID.type).toJson(writer, customScalarAdapters, value.id)
            writer.name("device")
            Device.obj(false).toJson(writer, customScalarAdapters, value.device)
            writer.name("name")
            StringAdapter.toJson(writer, customScalarAdapters, value.name)
            writer.name("latitude")
            DoubleAdapter.toJson(writer, customScalarAdapters, value.latitude)
            writer.name("longitude")
            DoubleAdapter.toJson(writer, customScalarAdapters, value.longitude)
            writer.name("bearing")
            NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.bearing)
            writer.name("speed")
            NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.speed)
            writer.name("createdAt")
            customScalarAdapters.responseAdapterFor<Date>(Instant.type).toJson(writer, customScalarAdapters, value.createdAt)
        }
    }
}
