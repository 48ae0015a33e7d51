/*
 * Parses and writes JSON through the shared AndroidObjectMapper. The two readers never throw on
 * bad input: blank text or a JsonProcessingException becomes an empty map or null.
 */
package com.fenletix.android.jackson

import com.fasterxml.jackson.core.JsonProcessingException
import kotlin.reflect.KClass

fun <K, V> String.fromJsonMap(key: Class<K>, value: Class<V>): Map<K, V> = try {
    AndroidObjectMapper.let {
        if (isBlank()) emptyMap()
        else it.readValue(this, it.typeFactory.constructMapType(Map::class.java, key, value))
    }
} catch (e: JsonProcessingException) {
    emptyMap()
}

fun <T : Any> String.fromJsonOrNull(model: KClass<T>): T? = try {
    if (isBlank()) null
    else AndroidObjectMapper.readValue(this, model.java)
} catch (e: JsonProcessingException) {
    null
}

/**
 * Unlike the readers, this does not catch serialization errors, so they reach the caller.
 */
fun Any.toJson(): String = AndroidObjectMapper.writeValueAsString(this)
