package com.fenletix.logbook.graphql.type

import com.apollographql.apollo3.api.EnumType

/**
 * Kind of tile server: a base map (one shown at a time) or an overlay drawn above it.
 */
enum class TileServerType(val rawValue: String) {
	BASE("BASE"),
	OVERLAY("OVERLAY"),

	/**
	 * A value the server knows and this client does not.
	 */
	UNKNOWN__("UNKNOWN__");

	companion object {
		/**
		 * UNKNOWN__ is not among the schema's values; it only stands in for values this client
		 * lacks.
		 */
		val type: EnumType = EnumType("TileServerType", listOf("BASE", "OVERLAY"))

		/**
		 * Any unlisted raw value maps to UNKNOWN__ instead of throwing as valueOf would.
		 */
		fun safeValueOf(rawValue: String): TileServerType = entries.find { it.rawValue == rawValue } ?: UNKNOWN__
	}
}
