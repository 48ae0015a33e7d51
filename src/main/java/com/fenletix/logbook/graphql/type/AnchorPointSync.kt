/*
 * Carries one anchor point of an anchor to the server; an Absent originId leaves that field
 * unsent.
 */
package com.fenletix.logbook.graphql.type

import com.apollographql.apollo3.api.Optional
import java.util.Date

data class AnchorPointSync(
	val id: java.util.UUID,
	val originId: Optional<java.util.UUID?> = Optional.Absent,
	val anchorId: java.util.UUID,
	val latitude: Double,
	val longitude: Double,
	val createdAt: Date,
	val updatedAt: Date
)
