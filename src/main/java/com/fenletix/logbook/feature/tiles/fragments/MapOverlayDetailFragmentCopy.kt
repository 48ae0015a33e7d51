/*
 * Copies an image picked by URI into a local file and shows it. When the image's EXIF data yields
 * coordinate bounds, it asks the user whether to use them as the overlay bounds. File work runs in
 * the caller's context, and UI calls switch to mainDispatcher. An IOException is recorded in
 * Crashlytics, shown as an error, and followed by navigating back.
 */
package com.fenletix.logbook.feature.tiles.fragments

import android.net.Uri
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.sensors.data.format
import com.fenletix.android.sensors.data.getExifLatLngBounds
import com.fenletix.android.ui.tint
import com.fenletix.logbook.feature.tiles.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

@Suppress("ConstPropertyName")
private const val bufferSize = 8192

internal suspend fun MapOverlayDetailFragment.copy(uri: Uri, destination: File) {
    try {
        // If the resolver or the stream is null, nothing is copied, but the steps below still run
        // on the destination file as it is.
        applicationContext.contentResolver?.openInputStream(uri)
                ?.use { input -> FileOutputStream(destination).use { output -> input.copyTo(output, bufferSize) } }

        withContext(mainDispatcher) { setImage(destination) }

        // Offer to take the overlay bounds from the image's EXIF data
        val exifCoordinates = destination.inputStream().getExifLatLngBounds()
        if (exifCoordinates != null) {
            withContext(mainDispatcher) {
                MaterialAlertDialogBuilder(requireContext())
                        .setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_help)
                                ?.apply { tint(requireContext(), R.color.dialogForeground) })
                        .setTitle(R.string.image_contains_exif_title)
                        .setMessage(getString(R.string.image_contains_exif_question,
                                exifCoordinates.southwest.format(applicationContext),
                                exifCoordinates.northeast.format(applicationContext)))
                        .setPositiveButton(R.string.yes) { dialog, _ ->
                            dialog.dismiss()
                            // On "yes", the EXIF bounds are stored on ioDispatcher before
                            // save(null) runs, so the save sees the new bounds.
                            mainScope.launch {
                                withContext(ioDispatcher) { setBoundsEntity(exifCoordinates) }
                                save(null)
                            }
                        }
                        .setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
                        .show()
            }
        }
    } catch (e: IOException) {
        FirebaseCrashlytics.getInstance().recordException(e)
        withContext(mainDispatcher) {
            snackBarConcern.show(R.string.error_unexpected)
            interaction.goBack()
        }
    }
}
