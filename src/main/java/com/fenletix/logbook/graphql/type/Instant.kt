package com.fenletix.logbook.graphql.type

import com.apollographql.apollo3.api.CustomScalarType

/**
 * GraphQL custom scalar Instant (ISO-8601 UTC text) mapped to java.util.Date
 */
object Instant {
	/**
	 * The name must match the schema's Instant scalar; values are adapted as java.util.Date.
	 */
	val type: CustomScalarType = CustomScalarType("Instant", "java.util.Date")
}
