// Stand-in of the Maps SDK for this build (Google Play services is absent): a map tile and what provides tiles.
package com.google.android.gms.maps.model

/** [data] is the tile's image (PNG or JPEG); null only in [TileProvider.NO_TILE]. */
class Tile(@JvmField val width: Int, @JvmField val height: Int, @JvmField val data: ByteArray?)

fun interface TileProvider {
    /** Null: the tile cannot be had now (the SDK asks again later); [NO_TILE]: there is none here. */
    fun getTile(x: Int, y: Int, zoom: Int): Tile?

    companion object {
        @JvmField val NO_TILE = Tile(-1, -1, null)
    }
}
