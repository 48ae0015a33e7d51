package com.fenletix.android.support

import android.content.Context
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Gets the orientation from an image's Exif, using the receiver context to open the image's input stream.
 *
 * @param uri the URI to the image to get the orientation for.
 * @return the clockwise rotation of the image in degrees, or 0 if it
 * could not be read.
 */
@Throws(FileNotFoundException::class)
fun Context.getExifOrientation(uri: Uri): Int {
    // A null resolver or a null stream falls through to 0. The stream is closed by use in all
    // paths.
    contentResolver?.openInputStream(uri)?.use { inputStream ->
        try {
            val exifInterface = ExifInterface(inputStream)
            val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)
            return when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: IOException) {
            // An unreadable Exif block leaves the use block, and the function returns 0 below.
            // Mirrored or transposed orientations also map to 0.
            return@use
        }
    }
    return 0
}
