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
     * The destructured components follow the map tile type's order (data, width, height) and are
     * passed on as width, height, data.
     */
    override fun getTile(x: Int, y: Int, zoom: Int): GTile? =
        tileProvider.getTile(x, y, zoom)
            .let { (data, width, height) -> GTile(width, height, data) }
}
