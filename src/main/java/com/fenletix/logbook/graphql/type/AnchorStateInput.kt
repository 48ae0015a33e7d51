package com.fenletix.logbook.graphql.type

import java.util.Date

/**
 * The boat's own position at the time given, sent with a shared anchor.
 */
data class AnchorStateInput(
	val boatName: String,
	val latitude: Double,
	val longitude: Double,
	val timestamp: Date
)
