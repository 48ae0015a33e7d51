package com.fenletix.android.mbtiles

import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase

/** Small queries over an MBTiles database; column names come from the code, values are bound as parameters. */
object SQLHelper {
    /**
     * Every row of [table] with only [cols], with no filter and no order. The caller closes the
     * cursor.
     */
    fun select(conn: SQLiteDatabase, table: String, cols: List<String>): Cursor =
        conn.query(table, cols.toTypedArray(), null, null, null, null, null)

    /** True when a row of [table] has every column equal to its value, e.g. exists(db, "tiles", "zoom_level" to 3). */
    fun exists(conn: SQLiteDatabase, table: String, vararg pairs: Pair<String, Any>): Boolean =
        DatabaseUtils.queryNumEntries(conn, table, pairs.joinToString(" AND ") { "${it.first} = ?" },
            pairs.map { it.second.toString() }.toTypedArray()) > 0
}
