/*
 * Represents a rectangular area by its southwest and northeast corners; equals and hashCode both
 * use the two corners, so bounds with equal corners also match as map keys.
 */
package com.fenletix.android.sensors.data

class LatLngBounds(@JvmField val southwest: LatLng, @JvmField val northeast: LatLng) {

	@Suppress("RedundantIf")
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is LatLngBounds) return false

		if (southwest != other.southwest) return false
		if (northeast != other.northeast) return false

		return true
	}

	override fun hashCode(): Int {
		var result = southwest.hashCode()
		result = 31 * result + northeast.hashCode()
		return result
	}

	override fun toString(): String =
		"LatLngBounds(southwest=${southwest}, northeast=${northeast})"
}
