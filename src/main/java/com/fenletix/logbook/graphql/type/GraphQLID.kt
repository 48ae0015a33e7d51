package com.fenletix.logbook.graphql.type

import com.apollographql.apollo3.api.CustomScalarType

/**
 * GraphQL built-in scalar ID, mapped to java.util.UUID (the server's ids are UUID strings)
 */
object GraphQLID {
	/**
	 * The name must match the schema's ID scalar; values are adapted as java.util.UUID.
	 */
	val type: CustomScalarType = CustomScalarType("ID", "java.util.UUID")
}
