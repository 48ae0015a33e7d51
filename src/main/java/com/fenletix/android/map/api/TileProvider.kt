package com.fenletix.android.map.api

import com.fenletix.android.map.model.Tile

/**
 * Provides the tile for the tile overlay
 * @see Tile
 */
interface TileProvider {

    /**
     * Return bitmap for given position and zoom
     * @param x Horizontal position to display tile for
     * @param y Vertical position to display tile for
     * @param zoom Zoom to display tile for
     * @return Tile data (or [NO_TILE])
     */
    fun getTile(x: Int, y: Int, zoom: Int): Tile

    /**
     * NO_TILE is a var, so reassigning it changes the sentinel every provider returns and any
     * comparison against it.
     */
    companion object {
        /** Simple representation of bad / no tile for current settings */
        var NO_TILE = Tile(data = null, width = -1, height = -1)
    }

}
