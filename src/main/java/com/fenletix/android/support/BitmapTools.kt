/*
 * Loads images from a content, file or http(s) URI into bitmaps no larger than a requested size.
 * decode first reads only the image bounds. It then picks a sample size from those bounds, swapped
 * for the EXIF rotation, and passes it to decodeBitmap, which opens a fresh stream for the real
 * decode. decodeBitmap scales and rotates the result through resize, and after OutOfMemoryError it
 * raises the sample size and tries again. inputStream picks the source by URI scheme and follows
 * HTTP redirects by recursion.
 */
package com.fenletix.android.support

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import java.io.FileInputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.ceil
import kotlin.math.max

fun decode(context: Context, uri: Uri?, reqWidth: Int, reqHeight: Int): Bitmap? {
    try {
        // When no stream can be opened, the block is skipped and null is returned at the end.
        inputStream(context, uri)?.use { inputStream ->
            val exifOrientation = context.getExifOrientation(uri!!)
            val options = BitmapFactory.Options()
            // With bounds-only decoding, only outWidth and outHeight are filled and no pixels are
            // allocated.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(inputStream, null, options)
            return when {
                // Non-positive bounds mean the stream was not a decodable image.
                options.outHeight <= 0 || options.outWidth <= 0 -> null
                else -> {
                    var scale = 1
                    // Example: a request of 1000x800 allows up to 1200x960. A 4000x3000 image at
                    // orientation 0 gives ceil(max(3.33, 3.125)) = 4. At 90 the sides swap, giving
                    // ceil(max(2.5, 4.17)) = 5. A negative request keeps scale 1.
                    if (reqWidth >= 0 && reqHeight >= 0) {
                        val maxW = (reqWidth * 1.2).toInt()
                        val maxH = (reqHeight * 1.2).toInt()
                        val w = if (exifOrientation == 0 || exifOrientation == 180) options.outWidth.toDouble() else options.outHeight.toDouble()
                        val h = if (exifOrientation == 0 || exifOrientation == 180) options.outHeight.toDouble() else options.outWidth.toDouble()
                        scale = ceil(max(w / maxW, h / maxH)).toInt()
                    }
                    val decodeOptions = BitmapFactory.Options()
                    decodeOptions.inScaled = false
                    decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
                    decodeOptions.inJustDecodeBounds = false
                    // A 16 KiB scratch buffer for the decoder.
                    decodeOptions.inTempStorage = ByteArray(16 * 1024)
                    decodeOptions.inSampleSize = scale
                    // The bounds pass has consumed this stream, so decodeBitmap opens a new one;
                    // depth starts at 0.
                    return decodeBitmap(context, uri, decodeOptions, reqWidth, reqHeight, exifOrientation, 0)
                }
            }
        }
    } catch (e: Exception) {
        throw e
    }
    return null
}

fun decodeBitmap(context: Context, uri: Uri?, options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int, orientation: Int, depth: Int): Bitmap? {
    // The depth cap allows at most 21 attempts (depth 0 through 20) before giving up with null.
    if (uri == null || depth > 20) return null
    inputStream(context, uri).use { inputStream ->
        return try {
            var bitmap = BitmapFactory.decodeStream(inputStream, null, options)
            // Resizing happens only when both requested sides are positive; resize returns the
            // same instance when nothing changes.
            if (bitmap != null && reqWidth > 0 && reqHeight > 0) {
                val b = bitmap.resize(reqWidth, reqHeight, orientation)
                if (bitmap != b)
                    bitmap.recycle()
                bitmap = b
            }
            bitmap
        } catch (e: OutOfMemoryError) {
            // The same options object is reused, so each retry decodes with a larger sample size,
            // e.g. 4 then 5, from a newly opened stream.
            options.inSampleSize++

            decodeBitmap(context, uri, options, reqWidth, reqHeight, orientation, depth + 1)
        }
    }
}

/**
 * Fits the bitmap inside maxWidth x maxHeight while keeping its aspect ratio, and rotates it by
 * rotation degrees.
 */
fun Bitmap.resize(maxWidth: Int, maxHeight: Int, rotation: Int = 0): Bitmap {
    var width = width
    var height = height

    // Returns the receiver itself only when it already fits and no rotation is asked for.
    if (width <= maxWidth && height <= maxHeight && rotation == 0) {
        return this
    }

    val resultHeight: Int
    val resultWidth: Int
    // For 90 or 270 the bounds swap, because the scaled image is rotated afterwards. E.g.
    // 3000x4000 into 1000x800 at 90: w=800 and h=1000, so 3000*1000 < 4000*800 picks the height
    // branch. That gives 750x1000, which becomes 1000x750 after rotating.
    val h = if (rotation == 90 || rotation == 270) maxWidth else maxHeight
    val w = if (rotation == 90 || rotation == 270) maxHeight else maxWidth

    if (width <= w && height <= h) {
        resultWidth = width
        resultHeight = height
    } else {
        // The cross-products are taken as Long so large dimensions cannot overflow Int.
        val ratio: Float
        // The side furthest over its bound drives the ratio, keeping the aspect; e.g. 2000x1000
        // into 1000 wide gives 1000x500.
        if (width.toLong() * h > height.toLong() * w) {
            ratio = w.toFloat() / width
            resultWidth = w
            resultHeight = (height * ratio).toInt()
        } else {
            ratio = h.toFloat() / height
            resultHeight = h
            resultWidth = (width * ratio).toInt()
        }
    }

    // Without rotation a plain scaled copy is made; otherwise one matrix scales and then rotates
    // the whole source.
    val result = if (rotation == 0)
        Bitmap.createScaledBitmap(this, resultWidth, resultHeight, true)
    else {
        val matrix = Matrix()
        matrix.postScale(resultWidth.toFloat() / width, resultHeight.toFloat() / height)
        matrix.postRotate(rotation.toFloat())
        Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
    }
    // The receiver is recycled once the result exists, so callers must use only the returned
    // bitmap.
    recycle()
    return result
}

/**
 * Dispatches on the scheme: content goes to the content resolver and http or https to the network.
 * A null or "file" scheme opens the URI path as a file. Any other scheme, or a missing path, gives
 * null.
 */
fun inputStream(context: Context, uri: Uri?): InputStream? =
    when {
        uri == null -> null
        uri.scheme != null && uri.scheme != ContentResolver.SCHEME_FILE ->
            when (uri.scheme) {
                ContentResolver.SCHEME_CONTENT -> context.contentResolver.openInputStream(uri)
                "http", "https" -> inputStream(uri)
                else -> null
            }
        uri.path != null -> FileInputStream(uri.path!!)
        else -> null
    }

fun inputStream(source: Uri): InputStream {
    val newUrl = URL(source.toString())
    val http =
        (newUrl.openConnection() as HttpURLConnection).apply {
            // Redirects are followed by hand through recursion, so a 301, 302 or 303 reissues the
            // request to the Location header. The content comes over a connection of its own, so
            // this probing connection is closed once it has answered.
            instanceFollowRedirects = false
            return when (responseCode) {
                // Only 301, 302 and 303 are followed; every other code, errors included, falls
                // through to getContent on the same URL.
                HttpURLConnection.HTTP_MOVED_PERM,
                HttpURLConnection.HTTP_MOVED_TEMP,
                HttpURLConnection.HTTP_SEE_OTHER ->
                    inputStream(Uri.parse(getHeaderField("Location")))

                else -> newUrl.getContent() as InputStream
            }.also { disconnect() }
        }
}
