/*
 * Loads the chosen image into the overlay view, stores its full pixel size, and starts the help
 * showcase; if reading fails, the error is recorded, a message is shown, and the screen goes back.
 */
package com.fenletix.logbook.feature.tiles.fragments

import android.graphics.BitmapFactory
import android.net.Uri
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.support.decode
import com.fenletix.logbook.feature.tiles.R
import java.io.File
import java.io.IOException
import kotlin.math.max

internal fun MapOverlayDetailFragment.applyImage(file: File) {
	try {
		val metrics = resources.displayMetrics
		val maxSize = max(metrics.widthPixels, metrics.heightPixels)
		val scale = 0.5
		// Dividing by 0.5 doubles the larger screen side, so a 1080x2400 display decodes the image
		// at no more than 4800 px per side.
		val originalSize = maxSize / scale
		BitmapFactory
			.Options()
			.apply { inJustDecodeBounds = true }
			.let { options ->
				BitmapFactory.decodeFile(file.absolutePath, options)
				// These come from the bounds-only pass, so they are the file's own dimensions,
				// which applyMapOverlay needs for its edge distances.
				bitmapWidth = options.outWidth
				bitmapHeight = options.outHeight
				val bitmap = decode(applicationContext, Uri.fromFile(file), originalSize.toInt(), originalSize.toInt())
				binding?.image?.setImageBitmap(bitmap, null, -1f, 8f)
			}
		helpConcern.condition = { ImageCondition() }
		helpConcern.startShowcase(false)
	} catch (ex: IOException) {
		FirebaseCrashlytics.getInstance().recordException(ex)
		snackBarConcern.show(R.string.map_overlay_failed_to_load_tile)
		interaction.goBack()
	}
}
