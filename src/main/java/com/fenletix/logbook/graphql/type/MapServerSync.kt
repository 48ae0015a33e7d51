/*
 * Holds one map tile server entry for syncing; each Optional field tells a value left out (Absent)
 * apart from one sent as null, and isPublic defaults to false.
 */
package com.fenletix.logbook.graphql.type

import com.apollographql.apollo3.api.Optional
import java.util.Date

data class MapServerSync(
	val id: java.util.UUID,
	val originId: Optional<java.util.UUID?>,
	val name: String,
	val url: String,
	val order: Int,
	val type: TileServerType,
	val isPublic: Boolean = false,
	val zoomMin: Optional<Int?>,
	val zoomMax: Optional<Int?>,
	val downloadable: Boolean,
	val downloadUrl: Optional<String?>,
	val mirrors: String,
	val retina: String,
	val attribution: String,
	val createdAt: Date,
	val updatedAt: Date,
	val deletedAt: Optional<Date?>
)
