package com.fenletix.android.mbtiles

import android.database.Cursor

/** A tile of an MBTiles file; row counts from the top (XYZ), data is null when not read. */
class Tile(val zoom: Int, val column: Int, val row: Int, val data: ByteArray?)

/**
 * Walks the rows of a cursor over the tiles table (zoom_level, tile_column, tile_row and, with
 * [withData], tile_data), turning the stored TMS row back into an XYZ row unless the file keeps the
 * obsolete ordering. The cursor is closed once it is exhausted.
 */
class TileIterator(val rs: Cursor, private val withData: Boolean, private val obsoleteYOrdering: Boolean) : Iterator<Tile> {
    /**
     * Closes the cursor as soon as no row is left, so running the iterator to its end releases it.
     * After that it stays false.
     */
    override fun hasNext(): Boolean = (!rs.isClosed && rs.position + 1 < rs.count).also { if (!it) rs.close() }

    override fun next(): Tile {
        // hasNext must run first: on an exhausted cursor it closes it, and moveToNext is never
        // called on a closed one.
        if (!hasNext() || !rs.moveToNext()) throw NoSuchElementException()
        val zoom = rs.getInt(rs.getColumnIndexOrThrow("zoom_level"))
        // Example: the stored row 0 at zoom 2 becomes XYZ row 3 (4 - 1 - 0).
        val row = rs.getInt(rs.getColumnIndexOrThrow("tile_row"))
        return Tile(zoom, rs.getInt(rs.getColumnIndexOrThrow("tile_column")),
            normalizeRow(row, zoom, obsoleteYOrdering),
            if (withData) rs.getBlob(rs.getColumnIndexOrThrow("tile_data")) else null)
    }
}

/** XYZ row <-> stored row: MBTiles keeps TMS order (2^zoom - 1 - row); the flip is its own inverse. */
internal fun normalizeRow(row: Int, zoom: Int, obsoleteYOrdering: Boolean): Int =
    if (obsoleteYOrdering) row else (1 shl zoom) - 1 - row
