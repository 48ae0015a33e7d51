/*
 * Carries one named API key to the server; an Absent originId or deletedAt leaves that field
 * unsent.
 */
package com.fenletix.logbook.graphql.type

import com.apollographql.apollo3.api.Optional
import java.util.Date

data class ApiKeySync(
	val id: java.util.UUID,
	val originId: Optional<java.util.UUID?> = Optional.Absent,
	val name: String,
	val key: String,
	val createdAt: Date,
	val updatedAt: Date,
	val deletedAt: Optional<Date?> = Optional.Absent
)
