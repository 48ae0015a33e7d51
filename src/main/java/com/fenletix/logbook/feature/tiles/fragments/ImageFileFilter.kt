/*
 * Accepts file names that start with the fragment entity's id as text; with a null id it rejects
 * every name.
 */
package com.fenletix.logbook.feature.tiles.fragments

import java.io.File
import java.io.FilenameFilter

internal class ImageFileFilter(private val fragment: MapOverlayDetailFragment) : FilenameFilter {
    override fun accept(file: File, fileName: String): Boolean =
            fragment.entity.id?.let { fileName.startsWith(it.toString()) } ?: false
}
