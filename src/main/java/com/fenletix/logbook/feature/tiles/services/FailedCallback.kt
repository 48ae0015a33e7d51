/*
 * Forwards a failure code, title and message to the worker's onFailed when invoked as a function.
 */
package com.fenletix.logbook.feature.tiles.services

import com.fenletix.android.services.ItemProcessingWorker

class FailedCallback(
	private val receiver: ItemProcessingWorker
) {
	suspend operator fun invoke(code: Int, title: String, message: String) {
		receiver.onFailed(code, title, message)
	}
}
