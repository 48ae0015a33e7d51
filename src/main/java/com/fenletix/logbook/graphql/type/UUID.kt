package com.fenletix.logbook.graphql.type

import com.apollographql.apollo3.api.CustomScalarType

/**
 * GraphQL custom scalar mapped to java.util.UUID
 */
object UUID {
	/**
	 * Binds the schema scalar name "UUID" to java.util.UUID; adapters look it up by this type to
	 * serialize originId and anchorId.
	 */
	val type: CustomScalarType = CustomScalarType(
		"UUID",
		"java.util.UUID"
	)
}
