/*
 * Writes an MBTiles file in one session and reads it back in a second, so the checks see only what
 * persisted after close. Tiles are saved and read with XYZ rows while the table holds TMS rows, so
 * the test checks the public getters and also the raw table through SQLHelper. Metadata is read
 * back both as typed fields and as its stored key/value text.
 */
package com.fenletix.android.mbtiles

import com.fenletix.android.mbtiles.model.MetadataBounds
import com.fenletix.android.mbtiles.model.MetadataEntry
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MBTilesTest {
    @get:Rule val folder = TemporaryFolder()

    @Test
    fun storesTilesAndMetadataInTmsOrderAndClears() {
        val file = File(folder.root, "a.mbtiles")
        // use closes the file at the end of the block, so the second session reads only what
        // reached disk.
        MBTiles(file).use { tiles ->
            assertEquals(0, tiles.metadata.generator)
            tiles.metadata = MetadataEntry(name = "n", tileSetType = MetadataEntry.TileSetType.OVERLAY, version = 3,
                format = MetadataEntry.TileMimeType.PNG, bounds = MetadataBounds(1.0, 2.0, 3.0, 4.0))
            tiles.saveTile(3, 5, 1, byteArrayOf(1, 2))
            // Saving to the same zoom, column and row replaces the tile: the count stays 2 and
            // reading gives back 7.
            tiles.saveTile(3, 5, 1, byteArrayOf(7))
            tiles.saveTile(3, 6, 2, byteArrayOf(3))
        }
        MBTiles(file).use { tiles ->
            val m = tiles.metadata.keyValuePairs
            // Metadata is stored as text: the enums as lower-case names, and bounds as a
            // comma-joined list of four numbers.
            assertEquals(listOf("n", "overlay", "3", "png", "1.0,2.0,3.0,4.0"), listOf("name", "type", "version", "format", "bounds").map { m[it] })
            assertEquals(2, tiles.metadata.generator)
            assertEquals(2L, tiles.tileCount)
            assertArrayEquals(byteArrayOf(7), tiles.getTile(3, 5, 1)?.data)
            // A coordinate with no tile gives null.
            assertNull(tiles.getTile(3, 5, 6))
            // XYZ row 1 at zoom 3 is TMS row 6
            assertTrue(SQLHelper.exists(tiles.connection, "tiles", "zoom_level" to 3, "tile_column" to 5, "tile_row" to 6))
            // At zoom 3 there are 2^3 = 8 rows, so XYZ row 1 becomes TMS row 8 - 1 - 1 = 6.
            assertEquals(6, tiles.normalizeRow(1, 3))
            // Fed the raw stored rows, the iterator gives XYZ rows back, which is why the set
            // holds rows 1 and 2 and not 6 and 5.
            val all = TileIterator(SQLHelper.select(tiles.connection, "tiles", listOf("zoom_level", "tile_column", "tile_row")), false, tiles.obsoleteYOrdering)
                .asSequence().map { Triple(it.zoom, it.column, it.row) }.toSet()
            assertEquals(setOf(Triple(3, 5, 1), Triple(3, 6, 2)), all)
            // Of the two tiles, only column 6 at row 2 falls within the range these arguments
            // give.
            assertEquals(listOf(6 to 2), tiles.getTiles(3, 6, 7, 0, 2).asSequence().map { it.column to it.row }.toList())
            // clear empties the tiles table, and the raw query confirms that no row of zoom 3 is
            // left.
            tiles.clear()
            assertEquals(0L, tiles.tileCount)
            assertFalse(SQLHelper.exists(tiles.connection, "tiles", "zoom_level" to 3))
        }
    }
}
