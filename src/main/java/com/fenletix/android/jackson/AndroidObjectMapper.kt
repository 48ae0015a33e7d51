package com.fenletix.android.jackson

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.kotlinModule

/**
 * The app's one JSON mapper: Kotlin classes, unknown properties ignored; work item subtypes are
 * registered on it by the plugins.
 */
object AndroidObjectMapper : ObjectMapper() {
    /**
     * Makes Java deserialization return this object instead of a second mapper.
     */
    private fun readResolve(): Any = AndroidObjectMapper

    init {
        registerModule(kotlinModule())
        // Properties with no matching field are skipped instead of failing the whole read.
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }
}
