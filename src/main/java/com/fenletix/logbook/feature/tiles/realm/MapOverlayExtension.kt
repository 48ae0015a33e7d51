/*
 * Builds the image and tile file paths for a MapOverlay by passing "Overlays" and its originId, as
 * a UUID, to entityFile; the two paths differ only in extension.
 */
package com.fenletix.logbook.feature.tiles.realm

import android.content.Context
import com.fenletix.android.persistence.toUUID
import com.fenletix.android.fs.entityFile
import java.io.File

fun MapOverlay.imageFile(context: Context): File? =
        context.entityFile("Overlays", originId.toUUID(), "jpg")

fun MapOverlay.tilesFile(context: Context): File? =
        context.entityFile("Overlays", originId.toUUID(), "mbtiles")
