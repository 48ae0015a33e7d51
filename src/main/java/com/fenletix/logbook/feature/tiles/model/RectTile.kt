/*
 * Identifies a map tile by column, row and zoom, and derives the pixel offset of its corner for
 * 256-pixel tiles; equality and hashing use only the three tile fields.
 */
package com.fenletix.logbook.feature.tiles.model

class RectTile(
		val tileX: Int,
		val tileY: Int,
		val zoomLevel: Byte
) {
	/**
	 * The 256L operand widens the product to Long, so large tile indices cannot overflow Int; tile
	 * 3 gives pixel 768.
	 */
	val pixelX: Long = tileX * 256L

	val pixelY: Long = tileY * 256L

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is RectTile) return false
		if (tileX != other.tileX) return false
		if (tileY != other.tileY) return false
		return zoomLevel == other.zoomLevel
	}

	override fun hashCode(): Int {
		var result = tileX.hashCode()
		result = 31 * result + tileY
		result = 31 * result + zoomLevel.hashCode()
		return result
	}

	override fun toString(): String {
		return "${RectTile::class.simpleName}{X=$tileX, Y=$tileY, Z=$zoomLevel, pX=$pixelX, pY=$pixelY, h=${hashCode()}}"
	}
}
