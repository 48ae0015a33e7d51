/*
 * Parses a download item's data string into map bounds, with the first two numbers forming one
 * corner and the last two the other.
 */
package com.fenletix.logbook.feature.tiles.model

import com.fenletix.android.download.DownloadWorkItem
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.android.sensors.data.LatLngBounds

/**
 * Non-numeric pieces are dropped before the count check, so "1;x;2;3;4" still yields bounds, while
 * any count other than four yields null.
 */
val DownloadWorkItem.latLngBounds: LatLngBounds?
	get() = data
			.split(";")
			.mapNotNull { it.toDoubleOrNull() }
			.takeIf { it.size == 4 }
			?.let { LatLngBounds(LatLng(it[0], it[1]), LatLng(it[2], it[3])) }
