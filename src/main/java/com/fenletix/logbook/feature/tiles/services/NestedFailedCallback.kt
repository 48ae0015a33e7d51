/*
 * A callable wrapper that passes a failure code, title and message straight to the worker's
 * onFailed.
 */
package com.fenletix.logbook.feature.tiles.services

import com.fenletix.android.services.ItemProcessingWorker

class NestedFailedCallback(
	private val receiver: ItemProcessingWorker
) {
	suspend operator fun invoke(code: Int, title: String, message: String) {
		receiver.onFailed(code, title, message)
	}
}
