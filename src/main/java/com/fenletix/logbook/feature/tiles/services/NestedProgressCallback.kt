/*
 * A callable wrapper that passes the UUID, queue position and size, indeterminate flag, title,
 * message and progress to the worker's onProgress, unchanged.
 */
package com.fenletix.logbook.feature.tiles.services

import com.fenletix.android.services.ItemProcessingWorker
import java.util.UUID

class NestedProgressCallback(
	private val receiver: ItemProcessingWorker
) {
	suspend operator fun invoke(
		uuid: UUID,
		positionInQueue: Long,
		numberOfItemsInQueue: Long,
		usesIndeterminateProgress: Boolean,
		title: String?,
		message: String?,
		progress: Int?,
	) {
		receiver.onProgress(
			uuid, positionInQueue, numberOfItemsInQueue, usesIndeterminateProgress, title, message, progress
		)
	}
}
