/*
 * Converts UUID, timestamp and calendar-date scalars between Apollo JSON strings and Kotlin
 * values, writing JSON null for null values. executeLoggingErrors runs a call and logs its GraphQL
 * errors to Crashlytics. On any throwable it passes the error to each handler in
 * apolloExceptionHandlers and returns null.
 */
package com.fenletix.android.network

import com.apollographql.apollo3.ApolloCall
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.support.TIMEZONE_UTC
import com.fenletix.android.support.format
import com.fenletix.android.support.toDate
import com.fenletix.android.support.toUuidOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

val apolloUuidTypeAdapter = object : Adapter<UUID?> {
    // A null string, or one that toUuidOrNull rejects, yields null instead of failing.
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UUID? = reader.nextString()?.toUuidOrNull()

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UUID?) {
        value?.let { writer.value(it.toString()) } ?: writer.nullValue()
    }
}

val apolloInstantTypeAdapter = object : Adapter<Date?> {
    // Passes the text to toDate with eleven patterns, ranging from milliseconds with an offset
    // down to plain seconds.
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Date? = reader
            .nextString()
            ?.toDate("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", "yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", "yyyy-MM-dd'T'HH:mm:ss.SSSZZ", "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZZZZZ", "yyyy-MM-dd'T'HH:mm:ssZZZ", "yyyy-MM-dd'T'HH:mm:ssZZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss.SSSSS", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss")

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Date?) {
        // Always writes the first, most detailed pattern in UTC, whatever form was read.
        value?.let { writer.value(it.format("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", TIMEZONE_UTC)) }
                ?: writer.nullValue()
    }
}

val apolloLocalDateTypeAdapter = object : Adapter<Date?> {
    // A getter, so each use builds a new SimpleDateFormat; that class is not thread-safe, so no
    // instance is shared between calls.
    private val formatter get() = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TIMEZONE_UTC }
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Date? = reader
            .nextString()
            ?.let(formatter::parse)

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Date?) {
        value?.let { writer.value(formatter.format(value)) } ?: writer.nullValue()
    }
}

/**
 * An insertion-ordered set, so duplicates are ignored and handlers run in registration order; each
 * one gets every throwable caught below, cancellations included.
 */
val apolloExceptionHandlers = linkedSetOf<CoroutineExceptionHandler>()

suspend fun <D : Operation.Data> ApolloCall<D>.executeLoggingErrors(): ApolloResponse<D>? {
    val context = coroutineContext
    try {
        // Checked before and after execute, so a cancelled coroutine throws CancellationException
        // here instead of returning a response, and the catch turns that into null.
        context.ensureActive()
        return execute()
                .also { result ->
                    result.errors?.forEach { error ->
                        FirebaseCrashlytics.getInstance().log(error.message)
                    }
                }
                .also { context.ensureActive() }
    } catch (e: Throwable) {
        apolloExceptionHandlers.forEach { it.handleException(context, e) }
        // A cancellation is passed to the handlers but is not recorded as a crash.
        if (e !is CancellationException)
            FirebaseCrashlytics.getInstance().recordException(e)
        return null
    }
}

fun prepareFilePart(partName: String, contentType: String, file: File): MultipartBody.Part {
    // An unparseable content type becomes a null media type, so the part is still built, just with
    // no type set.
    val type = try {
        contentType.toMediaType()
    } catch (e: IllegalArgumentException) {
        null
    }

    val requestFile = file.asRequestBody(type)
    val fileName = file.name
    return MultipartBody.Part.createFormData(partName, fileName, requestFile)
}
