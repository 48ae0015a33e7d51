package com.fenletix.android.google_map

import com.google.android.gms.maps.model.Tile as GTile
import com.google.android.gms.maps.model.TileProvider as GTileProvider
import com.fenletix.android.map.api.TileProvider

/**
 * Map tile provider implementation for the Google maps
 *
 * @param tileProvider Tile provider
 */
class GoogleTileProvider(val tileProvider: TileProvider) : GTileProvider {
    /**
     * The destructured components are taken as height, width, data and passed on as width, height,
     * data; the order depends on the component order of the map tile type. A missing tile stays
     * null.
     */
    override fun getTile(x: Int, y: Int, zoom: Int): GTile? =
        tileProvider.getTile(x, y, zoom)
            ?.let { (height, width, data) -> GTile(width, height, data) }
}
