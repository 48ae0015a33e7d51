package com.fenletix.android.sensors.data

import android.util.Log
import androidx.exifinterface.media.ExifInterface
import java.io.BufferedInputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

fun InputStream.getExifLatLng(): LatLng? {
	// ExifInterface reads a stream more reliably when it is buffered, so an existing
	// BufferedInputStream is reused rather than wrapped twice.
	val bufferedStream = if (this is BufferedInputStream) this else BufferedInputStream(this, DEFAULT_BUFFER_SIZE)
	// The receiver is closed by use in every case, so callers must not reuse the stream after this
	// call.
	return bufferedStream.use {
		try {
			// latLong is null when the GPS tags are absent or unparsable; index 0 is latitude and
			// index 1 is longitude.
			ExifInterface(it).latLong?.let { latLong -> LatLng(latLong[0], latLong[1]) }
		} catch (e: IOException) {
			null
		}
	}
}

fun FileInputStream.getExifLatLngBounds(): LatLngBounds? {
	val bufferedStream = buffered()
	return bufferedStream.use {
		try {
			val exif = ExifInterface(it)

			// All eight tags must be present; a missing reference or value yields null rather than
			// a partial box.
			val attrLat1Ref = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF) ?: return null
			val attrLng1Ref = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF) ?: return null
			// The destination latitude and longitude serve as the second corner of the bounds.
			val attrLat2Ref = exif.getAttribute(ExifInterface.TAG_GPS_DEST_LATITUDE_REF) ?: return null
			val attrLng2Ref = exif.getAttribute(ExifInterface.TAG_GPS_DEST_LONGITUDE_REF) ?: return null
			val attrLat1 = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE) ?: return null
			val attrLng1 = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE) ?: return null
			val attrLat2 = exif.getAttribute(ExifInterface.TAG_GPS_DEST_LATITUDE) ?: return null
			val attrLng2 = exif.getAttribute(ExifInterface.TAG_GPS_DEST_LONGITUDE) ?: return null

			// Compute values and verify its format
			try {
				val lat1 = convertRationalLatLonToDouble(attrLat1, attrLat1Ref)
				val lng1 = convertRationalLatLonToDouble(attrLng1, attrLng1Ref)
				val lat2 = convertRationalLatLonToDouble(attrLat2, attrLat2Ref)
				val lng2 = convertRationalLatLonToDouble(attrLng2, attrLng2Ref)
				// Corners are ordered by min and max, so either point may be stored first; boxes
				// crossing the antimeridian are not handled.
				LatLngBounds(
						southwest = LatLng(kotlin.math.min(lat1, lat2), kotlin.math.min(lng1, lng2)),
						northeast = LatLng(kotlin.math.max(lat1, lat2), kotlin.math.max(lng1, lng2))
				)
			} catch (e: IllegalArgumentException) {
				Log.w("ExifUtils", "Latitude/longitude values are not parsable. lat1Value=$attrLat1, lat1Ref=$attrLat1Ref, lng1Value=$attrLng1, lng1Ref=$attrLng1Ref, lat2Value=$attrLat2, lat2Ref=$attrLat2Ref, lng2Value=$attrLng2, lng2Ref=$attrLng2Ref")
				null
			}
		} catch (e: IOException) {
			null
		}
	}
}

/**
 * Parses "num/denom", e.g. "3059/100" gives 30.59. A value without a slash throws
 * ArrayIndexOutOfBoundsException, which the caller converts.
 */
private fun parseRational(text: String): Double = text.split("/")
	.dropLastWhile { it.isEmpty() }
	.toTypedArray()
	.let { it[0].trim { c -> c <= ' ' }.toDouble() to it[1].trim { c -> c <= ' ' }.toDouble() }
	.let { it.first / it.second }

/**
 * Converts string values to latitude or longitude.
 *
 * @param rational the string values (longitude or latitude parts in DMS format).
 * @param sign the sign ("N", "S", "E" or "W") for the latitude (N or S) or longitude (E or W).
 * @return the latitude or longitude.
 * @throws IllegalArgumentException with the text representation of the creation or
 * underlying exceptional cause
 */
fun convertRationalLatLonToDouble(rational: String, sign: String): Double = try {
	// There are three parts - degrees, minutes and seconds. Each of them consists of numerator and denominator.
	rational.split(",")
		.dropLastWhile { it.isEmpty() }
		.toTypedArray()
		.let { Triple(parseRational(it[0]), parseRational(it[1]), parseRational(it[2])) }
		.let {
			// Combines the three parts
			val value = it.first + (it.second / 60.0) + (it.third / 3600.0)

			// Check the format of sign and updates the sign of the result
			when (sign) {
				"N", "E" -> value
				"S", "W" -> -value
				else     -> throw IllegalArgumentException("Not valid")
			}
		}
} catch (e: NumberFormatException) {
	// Malformed numbers and missing parts both surface as IllegalArgumentException, the only type
	// the caller catches.
	throw IllegalArgumentException(e)
} catch (e: ArrayIndexOutOfBoundsException) {
	throw IllegalArgumentException(e)
}
