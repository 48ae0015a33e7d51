/*
 * Imports a picked image: applies a name read from the content provider to the entity, then copies
 * the image into the entity's image file and returns that file. If this fails, an error is
 * reported on the main dispatcher.
 */
package com.fenletix.logbook.feature.tiles.fragments

import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.util.Log

import com.fenletix.logbook.feature.tiles.R
import com.fenletix.logbook.feature.tiles.realm.imageFile

import kotlinx.coroutines.withContext

internal suspend fun MapOverlayDetailFragment.processImageUri(uri: Uri): Any? =
        arrayOf(MediaStore.Images.ImageColumns.TITLE, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DESCRIPTION).let { cols ->
            applicationContext.contentResolver?.query(uri, cols, null, null, null)?.use { cursor ->
                cursor.moveToFirst()
                // First non-null of title, display name and description
                val name = (arrayListOf<() -> String?>().apply {
                    // Each column becomes a lazy reader that yields null when the column is absent
                    // or holds SQL NULL, so the sequence stops reading at the first hit.
                    cols.forEach { col ->
                        add { cursor.getColumnIndex(col).takeIf { it >= 0 && cursor.getType(it) != Cursor.FIELD_TYPE_NULL }?.let { cursor.getString(it) } }
                    }
                }.asSequence().map { it() }.filterNotNull().firstOrNull() ?: "")
                applyEntity(name)

                entity.imageFile(applicationContext)?.let {
                    copy(uri, it)
                    it
                }
            } } ?: withContext(mainDispatcher) {
                view?.also {
                    Log.e(MapOverlayDetailFragment.LOG_TAG, "No filepath for picked file!")
                    snackBarConcern.show(R.string.error_unexpected)
                    interaction.goBack()
                }
            }
