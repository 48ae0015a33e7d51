/*
 * Reads and writes map tiles in an SQLite file laid out as MBTiles. Opening the file creates both
 * tables and their unique indexes when they are missing, and the metadata is then read once into a
 * cached entry. Setting metadata rewrites the table and replaces the cache. Every tile read and
 * write passes its row through normalizeRow with obsoleteYOrdering, which comes from the cached
 * metadata.
 */
package com.fenletix.android.mbtiles

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import com.fenletix.android.mbtiles.model.MetadataEntry
import java.io.Closeable
import java.io.File

/**
 * An MBTiles 1.x file (SQLite tables metadata(name, value) and tiles(zoom_level, tile_column,
 * tile_row, tile_data)), created when missing. Callers give XYZ rows (0 at the top); the file keeps
 * TMS rows, except files of generator 1, which kept XYZ rows (obsoleteYOrdering).
 */
class MBTiles(file: File) : Closeable {
    val connection: SQLiteDatabase = SQLiteDatabase.openOrCreateDatabase(file, null).apply {
        execSQL("CREATE TABLE IF NOT EXISTS metadata (name TEXT, value TEXT)")
        // The unique indexes keep one row per metadata name and per tile position, so
        // CONFLICT_REPLACE in saveTile overwrites a tile saved again.
        execSQL("CREATE UNIQUE INDEX IF NOT EXISTS metadata_name ON metadata (name)")
        execSQL("CREATE TABLE IF NOT EXISTS tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)")
        execSQL("CREATE UNIQUE INDEX IF NOT EXISTS tile_index ON tiles (zoom_level, tile_column, tile_row)")
    }

    /** The metadata table; standard keys go to keyValuePairs, others (generator) to customPairs. */
    var metadata: MetadataEntry = readMetadata()
        set(value) {
            // The delete and the inserts run in one transaction. If insertOrThrow fails, the
            // transaction is rolled back and the old metadata stays, and the exception skips the
            // cache update as well.
            connection.beginTransaction()
            try {
                connection.delete("metadata", null, null)
                (value.keyValuePairs + value.customPairs).forEach { (name, v) ->
                    connection.insertOrThrow("metadata", null, ContentValues().apply { put("name", name); put("value", v) })
                }
                connection.setTransactionSuccessful()
            } finally {
                connection.endTransaction()
            }
            // The cache is updated only after a successful commit.
            field = value
        }

    /**
     * It comes from the cached metadata, so it changes only when metadata is set.
     */
    val obsoleteYOrdering: Boolean
        get() = metadata.generator == 1

    val tileCount: Long
        get() = DatabaseUtils.queryNumEntries(connection, "tiles")

    /**
     * A name in requiredKeys goes to keyValuePairs, and any other name goes to customPairs. A null
     * value is read as an empty string.
     */
    private fun readMetadata(): MetadataEntry = MetadataEntry().apply {
        keyValuePairs.clear()
        customPairs.clear()
        connection.rawQuery("SELECT name, value FROM metadata", null).use { c ->
            while (c.moveToNext()) {
                (if (c.getString(0) in requiredKeys) keyValuePairs else customPairs)[c.getString(0)] = c.getString(1) ?: ""
            }
        }
    }

    fun normalizeRow(row: Int, zoom: Int): Int = normalizeRow(row, zoom, obsoleteYOrdering)

    /** Removes every tile. */
    fun clear() {
        // Only tiles are removed; the metadata stays.
        connection.delete("tiles", null, null)
    }

    fun saveTile(zoom: Int, column: Int, row: Int, data: ByteArray) {
        connection.insertWithOnConflict("tiles", null, ContentValues().apply {
            put("zoom_level", zoom); put("tile_column", column); put("tile_row", normalizeRow(row, zoom)); put("tile_data", data)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun getTile(zoom: Int, column: Int, row: Int): Tile? =
        connection.rawQuery("SELECT tile_data FROM tiles WHERE zoom_level = ? AND tile_column = ? AND tile_row = ?",
            arrayOf(zoom.toString(), column.toString(), normalizeRow(row, zoom).toString())).use { c ->
            if (c.moveToFirst()) Tile(zoom, column, row, c.getBlob(0)) else null
        }

    /** Tiles of one zoom within XYZ columns minX..maxX and rows minY..maxY, without their data. */
    fun getTiles(zoom: Int, minX: Int, maxX: Int, minY: Int, maxY: Int): TileIterator {
        // The two bounds are converted, then put back in order with min and max before the BETWEEN
        // query.
        val rows = listOf(normalizeRow(minY, zoom), normalizeRow(maxY, zoom))
        // Only the position columns are selected, never tile_data.
        return TileIterator(connection.rawQuery("SELECT zoom_level, tile_column, tile_row FROM tiles WHERE zoom_level = ? " +
                "AND tile_column BETWEEN ? AND ? AND tile_row BETWEEN ? AND ?",
            arrayOf(zoom, minX, maxX, rows.min(), rows.max()).map { it.toString() }.toTypedArray()), false, obsoleteYOrdering)
    }

    override fun close() = connection.close()
}
