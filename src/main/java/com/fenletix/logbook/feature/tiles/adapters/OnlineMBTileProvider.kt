package com.fenletix.logbook.feature.tiles.adapters

import android.content.Context
import com.fenletix.android.map.api.TileProvider
import com.fenletix.android.map.model.Tile
import com.fenletix.android.map.model.tileUrl
import com.fenletix.android.mbtiles.MBTiles
import com.fenletix.android.support.letOrNull
import com.fenletix.android.support.toUrlOrNull
import java.io.File
import java.io.IOException

/**
 * Tiles of a layer: first from the MBTiles [file] (a tile missing at one zoom is composed from the
 * next deeper zoom, as generated overlays hold even zooms only), else from one of the online [urls].
 */
class OnlineMBTileProvider(private val context: Context, private val urls: List<String>?, private val file: File?) : TileProvider {
	/**
	 * The file is opened once, on the first tile asked for. With no file, or a file that does not
	 * exist, only the URLs are used.
	 */
	private val tiles: MBTiles? by lazy { file?.takeIf { it.exists() }?.letOrNull { MBTiles(it) } }

	override fun getTile(x: Int, y: Int, zoom: Int): Tile =
		(tiles?.let { it.getTile(zoom, x, y)?.data ?: it.composeFromLowerLevels(zoom, x, y, hillshadeLowerLevels = 1..1) }
			?: urls?.randomOrNull()?.tileUrl(x, y, zoom)?.toUrlOrNull()?.let { url ->
				try {
					url.readBytes()
				} catch (e: IOException) {
					// A failed read gives NO_TILE for this tile instead of throwing from getTile.
					null
				}
			})
			?.let { Tile(it) }
			?: TileProvider.NO_TILE
}
