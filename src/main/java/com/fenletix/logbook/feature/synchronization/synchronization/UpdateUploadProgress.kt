/*
 * Reports upload progress as chunkIndex * 500 + buckets, capped at total; for example, 2, 30 and
 * 1200 give 1030.
 */
package com.fenletix.logbook.feature.synchronization.synchronization

import com.fenletix.logbook.feature.synchronization.R

import kotlin.math.min

private suspend fun BackendSynchronization<*, *, *, *>.updateUploadProgress(chunkIndex: Int, buckets: Int, total: Int) =
	updateProgress(
		R.string.uploading,
		min(chunkIndex * 500 + buckets, total),
		total
	)
