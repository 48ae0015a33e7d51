/*
 * Converts the GetInfoQuery response between JSON and its Kotlin model, in both directions. Data
 * handles the top-level object, whose only field is result, and passes that nested object to
 * Result through obj(). Result reads thirteen scalar fields with the library's String and Boolean
 * adapters. Reading walks the field names with selectName and stores each value in a nullable
 * local. It builds the model only after the loop ends and every value has passed checkNotNull.
 * Writing emits the same names in a fixed order.
 */
package com.fenletix.logbook.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.fenletix.logbook.graphql.GetInfoQuery

/**
 * Adapters, which is used by [GetInfoQuery]
 *
 */
@Suppress("RemoveRedundantQualifierName", "MemberVisibilityCanBePrivate")
object GetInfoQuery_ResponseAdapter {
	/**
	 * Wrapper adapter for the [GetInfoQuery.Data]
	 *
	 */
	object Data : Adapter<GetInfoQuery.Data> {
		
		/**
		 * selectName returns the position of the matched name in this list, and that position
		 * picks the branch in fromJson. Reordering entries without reordering the branches would
		 * store values in the wrong fields.
		 */
		val RESPONSE_NAMES: List<String> = listOf("result")
		
		override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetInfoQuery.Data {
			// Starts as null so that an absent "result" key can be detected once the loop ends.
			var result: GetInfoQuery.Result? = null
			
			// Keeps reading keys until selectName yields an index that no branch handles, which
			// ends the read of this object.
			loop@ while (true) {
				when (reader.selectName(RESPONSE_NAMES)) {
					// obj() makes the nested adapter consume the braces of the "result" object,
					// since Result.fromJson itself only reads names and values.
					0 -> result = Result.obj().fromJson(reader, customScalarAdapters)
					else -> break@loop
				}
			}
			// Throws IllegalStateException when the response had no "result" key, so a Data is
			// never built without one.
			checkNotNull(result)
			
			return GetInfoQuery.Data(result = result)
		}
		
		/**
		 * Emits only the name and the nested value; this method writes no braces of its own for
		 * the outer object.
		 */
		override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetInfoQuery.Data) {
			writer.name("result")
			Result.obj().toJson(writer, customScalarAdapters, value.result)
		}
	}
	
	/**
	 * Wrapper adapter for the [GetInfoQuery.Result]
	 *
	 */
	object Result : Adapter<GetInfoQuery.Result> {
		
		/**
		 * The index of each name is the branch number used in fromJson. For example,
		 * "announcementActionId" is at index 9 and is read by branch 9, so entries and branches
		 * must stay in step.
		 */
		val RESPONSE_NAMES: List<String> = listOf(
		"appVersion", "backendVersion", "requiresVersion", "rateItEnabled", "announcementEnabled",
		"announcementTitle", "announcementIcon", "announcementContent", "announcementOneTime", "announcementActionId",
		"announcementIsTest", "premiumAdditionalInfo", "premiumForFree", )
		
		/**
		 * Accepts fields in any order, then validates and builds the model once the object has
		 * been read.
		 */
		override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetInfoQuery.Result {
			// Every local starts as null, so one still null after the loop means its key was
			// absent from the JSON.
			var appVersion: String? = null
			var backendVersion: String? = null
			var requiresVersion: String? = null
			var rateItEnabled: Boolean? = null
			var announcementEnabled: Boolean? = null
			var announcementTitle: String? = null
			var announcementIcon: String? = null
			var announcementContent: String? = null
			var announcementOneTime: Boolean? = null
			var announcementActionId: String? = null
			var announcementIsTest: Boolean? = null
			var premiumAdditionalInfo: String? = null
			var premiumForFree: Boolean? = null
			
			loop@ while (true) {
				// String fields go through StringAdapter and Boolean fields through
				// BooleanAdapter. A repeated key overwrites the earlier value.
				when (reader.selectName(RESPONSE_NAMES)) {
					0 -> appVersion = StringAdapter.fromJson(reader, customScalarAdapters)!!
					1 -> backendVersion = StringAdapter.fromJson(reader, customScalarAdapters)!!
					2 -> requiresVersion = StringAdapter.fromJson(reader, customScalarAdapters)!!
					3 -> rateItEnabled = BooleanAdapter.fromJson(reader, customScalarAdapters)!!
					4 -> announcementEnabled = BooleanAdapter.fromJson(reader, customScalarAdapters)!!
					5 -> announcementTitle = StringAdapter.fromJson(reader, customScalarAdapters)!!
					6 -> announcementIcon = StringAdapter.fromJson(reader, customScalarAdapters)!!
					7 -> announcementContent = StringAdapter.fromJson(reader, customScalarAdapters)!!
					8 -> announcementOneTime = BooleanAdapter.fromJson(reader, customScalarAdapters)!!
					9 -> announcementActionId = StringAdapter.fromJson(reader, customScalarAdapters)!!
					10 -> announcementIsTest = BooleanAdapter.fromJson(reader, customScalarAdapters)!!
					11 -> premiumAdditionalInfo = StringAdapter.fromJson(reader, customScalarAdapters)!!
					12 -> premiumForFree = BooleanAdapter.fromJson(reader, customScalarAdapters)!!
					else -> break@loop
				}
			}
			// All thirteen fields are required, and the first missing one stops parsing with
			// IllegalStateException. checkNotNull also smart-casts each local to its non-null type
			// for the constructor below.
			checkNotNull(appVersion)
			checkNotNull(backendVersion)
			checkNotNull(requiresVersion)
			checkNotNull(rateItEnabled)
			checkNotNull(announcementEnabled)
			checkNotNull(announcementTitle)
			checkNotNull(announcementIcon)
			checkNotNull(announcementContent)
			checkNotNull(announcementOneTime)
			checkNotNull(announcementActionId)
			checkNotNull(announcementIsTest)
			checkNotNull(premiumAdditionalInfo)
			checkNotNull(premiumForFree)
			
			// Only reached when every check above passed, so all constructor arguments are
			// non-null.
			return GetInfoQuery.Result(appVersion = appVersion, backendVersion = backendVersion,
					requiresVersion = requiresVersion, rateItEnabled = rateItEnabled,
					announcementEnabled = announcementEnabled, announcementTitle = announcementTitle,
					announcementIcon = announcementIcon, announcementContent = announcementContent,
					announcementOneTime = announcementOneTime, announcementActionId = announcementActionId,
					announcementIsTest = announcementIsTest, premiumAdditionalInfo = premiumAdditionalInfo,
					premiumForFree = premiumForFree)
		}
		
		/**
		 * Writes each field as a name followed by its value, in the same order as RESPONSE_NAMES,
		 * without writing object braces itself.
		 */
		override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
				value: GetInfoQuery.Result) {
			writer.name("appVersion")
			StringAdapter.toJson(writer, customScalarAdapters, value.appVersion)
			
			writer.name("backendVersion")
			StringAdapter.toJson(writer, customScalarAdapters, value.backendVersion)
			
			writer.name("requiresVersion")
			StringAdapter.toJson(writer, customScalarAdapters, value.requiresVersion)
			
			writer.name("rateItEnabled")
			BooleanAdapter.toJson(writer, customScalarAdapters, value.rateItEnabled)
			
			writer.name("announcementEnabled")
			BooleanAdapter.toJson(writer, customScalarAdapters, value.announcementEnabled)
			
			writer.name("announcementTitle")
			StringAdapter.toJson(writer, customScalarAdapters, value.announcementTitle)
			
			writer.name("announcementIcon")
			StringAdapter.toJson(writer, customScalarAdapters, value.announcementIcon)
			
			writer.name("announcementContent")
			StringAdapter.toJson(writer, customScalarAdapters, value.announcementContent)
			
			writer.name("announcementOneTime")
			BooleanAdapter.toJson(writer, customScalarAdapters, value.announcementOneTime)
			
			writer.name("announcementActionId")
			StringAdapter.toJson(writer, customScalarAdapters, value.announcementActionId)
			
			writer.name("announcementIsTest")
			BooleanAdapter.toJson(writer, customScalarAdapters, value.announcementIsTest)
			
			writer.name("premiumAdditionalInfo")
			StringAdapter.toJson(writer, customScalarAdapters, value.premiumAdditionalInfo)
			
			writer.name("premiumForFree")
			BooleanAdapter.toJson(writer, customScalarAdapters, value.premiumForFree)
		}
	}
}
