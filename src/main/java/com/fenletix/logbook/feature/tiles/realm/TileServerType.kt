package com.fenletix.logbook.feature.tiles.realm

/** Kind of a map server's layer; [multiSelect] tells whether several of its kind show at once. */
enum class TileServerType(val multiSelect: Boolean) {
	/**
	 * Not multi-select: at most one base layer shows at a time.
	 */
	BASE(false),
	/**
	 * Overlays may show together, stacked over the base layer.
	 */
	OVERLAY(true),
}
