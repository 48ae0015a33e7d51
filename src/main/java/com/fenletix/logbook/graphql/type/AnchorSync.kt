package com.fenletix.logbook.graphql.type

import com.apollographql.apollo3.api.Optional
import java.util.Date

/**
 * Anchor sent by SynchronizeAnchorMutation; Absent originId/radius leave the server's value.
 */
data class AnchorSync(
	val id: java.util.UUID,
	val originId: Optional<java.util.UUID?> = Optional.Absent,
	val latitude: Double,
	val longitude: Double,
	val radius: Optional<Double?> = Optional.Absent,
	val coordinates: List<Double>,
	val isActive: Boolean,
	val token: String,
	val createdAt: Date,
	val updatedAt: Date
)
