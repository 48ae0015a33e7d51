/*
 * Builds a substitute 256x256 PNG for a map tile that has no data of its own, using tiles stored
 * at deeper zoom levels of the same MBTiles file. Each candidate zoom offset is tried in turn by
 * firstFromLowerLevel. The first pass draws the deeper tiles scaled down into place. If that pass
 * yields nothing, a second pass only paints a translucent square wherever a deeper tile exists.
 */
package com.fenletix.logbook.feature.tiles.adapters

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.mbtiles.MBTiles
import java.io.ByteArrayOutputStream
import java.sql.SQLException
import java.util.NoSuchElementException
import kotlin.math.pow

/**
 * Returns null when neither range is given, when no offset is allowed, or when no deeper tile is
 * found.
 */
internal fun MBTiles.composeFromLowerLevels(zoom: Int, xTile: Int, yTile: Int,
                                            hillshadeLowerLevels: IntRange? = null,
                                            cropsLowerLevels: IntRange? = null,
                                            minZoom: Int = 0): ByteArray? {
    var output: ByteArray? = null

    // Try to compose the tile from scaled tiles of the lower levels
    if (hillshadeLowerLevels != null) {
        // Each call gets an offset z; returning null makes firstFromLowerLevel try the next
        // offset.
        output = firstFromLowerLevel(hillshadeLowerLevels, zoom, minZoom) { z ->
            val bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val paint = Paint()
            val pow = 2.0.pow(z)
            try {
                val tileSize = pow.toInt()
                // For z = 2, tileSize is 4 children per side and numTiles is 16, each drawn at
                // 64x64 pixels.
                val numTiles = tileSize.toDouble().pow(2.0).toInt()
                var foundOne = false
                (0 until numTiles).forEach { i ->
                    val lowerTile = (zoom + z).let { zoom -> getTile(zoom, xTile * tileSize + (i % tileSize), yTile * tileSize + (i / tileSize)) }
                    lowerTile?.data?.let { lowerTileData ->
                        val tileBitmap = BitmapFactory.decodeByteArray(lowerTileData, 0, lowerTileData.size)
                            .let { Bitmap.createScaledBitmap(it, (256 / tileSize), (256 / tileSize), false) }
                        // Continuing the example, i = 5 lands at pixel (64, 64).
                        canvas.drawBitmap(tileBitmap, (256 / tileSize) * (i % tileSize).toFloat(), (256 / tileSize) * (i / tileSize).toFloat(), paint)
                        foundOne = true
                    }
                }
                // A blank canvas is not returned, so an empty offset counts as a miss.
                if (foundOne) {
                    ByteArrayOutputStream().use { stream ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                        stream.toByteArray()
                    }
                } else {
                    null
                }
            } catch (e: SQLException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                null
            } catch (e: NoSuchElementException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                null
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                null
            } finally {
                // Recycling is safe here because the PNG bytes were already copied into the
                // returned array.
                bitmap.recycle()
            }
        }
    }

    // Otherwise mark the areas covered by tiles of the lower levels with a translucent fill
    if (output == null && cropsLowerLevels != null) {
        output = firstFromLowerLevel(cropsLowerLevels, zoom, minZoom) { z ->
            val bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val paint = Paint()
            paint.style = Paint.Style.FILL
            paint.color = Color.parseColor("#30009C00")
            val pow = 2.0.pow(z)
            try {
                val tileSize = pow.toInt()
                val numTiles = tileSize.toDouble().pow(2.0).toInt()
                // (numTiles - 1) % tileSize and (numTiles - 1) / tileSize both equal tileSize - 1,
                // so the query covers exactly the tileSize by tileSize block of children.
                val lowerTiles = getTiles((zoom + z),
                    xTile * tileSize, xTile * tileSize + ((numTiles - 1) % tileSize),
                    yTile * tileSize, yTile * tileSize + ((numTiles - 1) / tileSize)
                )
                var foundOne = false
                try {
                    while (lowerTiles.hasNext()) {
                        val tile = lowerTiles.next()
                        // The child's position within the block, times the cell size, gives its
                        // pixel offset; column 4x+3 at tileSize 4 starts at 192.
                        val left = (256 / tileSize).toFloat() * (tile.column - xTile * tileSize)
                        val top = (256 / tileSize).toFloat() * (tile.row - yTile * tileSize)
                        canvas.drawRect(left, top,
                            left + 256 / tileSize, top + 256 / tileSize, paint)
                        foundOne = true
                    }
                } finally {
                    try {
                        // The result set is closed even when drawing throws.
                        lowerTiles.rs.close()
                    } catch (e: SQLException) {
                        // failure to close the result set is ignored
                    }
                }
                if (foundOne) {
                    ByteArrayOutputStream().use { stream ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                        stream.toByteArray()
                    }
                } else {
                    null
                }
            } catch (e: SQLException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                null
            } catch (e: NoSuchElementException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                null
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                null
            } finally {
                bitmap.recycle()
            }
        }
    }
    return output
}

/**
 * Applies function to each allowed offset in range order and returns the first non-null result, or
 * null if none qualifies.
 */
fun firstFromLowerLevel(range: IntRange,
                        zoom: Int,
                        minZoom: Int,
                        function: (Int) -> ByteArray?): ByteArray? =
    range
        .filter { minZoom + 1 <= zoom + it && zoom + it < 17 }
        .asSequence()
        .mapNotNull(function)
        .firstOrNull()
