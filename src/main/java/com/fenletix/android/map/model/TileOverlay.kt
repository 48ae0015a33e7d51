/*
 * Named tile layer with an optional file, URL list and provider, plus transparency and z-order
 * that both default to zero.
 */
package com.fenletix.android.map.model

import com.fenletix.android.map.api.TileProvider
import java.io.File

class TileOverlay(
    val name: String,
    val file: File? = null,
    val urls: List<String>? = null,
    val provider: TileProvider? = null,
    val transparency: Float = 0.0f,
    val zIndex: Float = 0.0f
)
