/*
 * Runs processImageUri for the URI on ioDispatcher and suspends until it finishes.
 */
package com.fenletix.logbook.feature.tiles.fragments

import android.net.Uri
import kotlinx.coroutines.withContext

internal suspend fun MapOverlayDetailFragment.importImage(uri: Uri) {
    withContext(ioDispatcher) { processImageUri(uri) }
}
