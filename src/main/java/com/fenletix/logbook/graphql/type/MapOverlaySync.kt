/*
 * Carries a map overlay's name and its south, west, north and east bounds to the server; Absent
 * originId or deletedAt stays unsent.
 */
package com.fenletix.logbook.graphql.type

import com.apollographql.apollo3.api.Optional
import java.util.Date

data class MapOverlaySync(
	val id: java.util.UUID,
	val originId: Optional<java.util.UUID?> = Optional.Absent,
	val name: String,
	val south: Double,
	val west: Double,
	val north: Double,
	val east: Double,
	val createdAt: Date,
	val updatedAt: Date,
	val deletedAt: Optional<Date?> = Optional.Absent
)
