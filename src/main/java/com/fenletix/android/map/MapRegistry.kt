package com.fenletix.android.map

/** Map settings shared by the map screen and the tile downloads */
object MapRegistry {
    /** Zoom levels the map shows and tiles are fetched or generated for */
    val zoomRange = 3..18
}
