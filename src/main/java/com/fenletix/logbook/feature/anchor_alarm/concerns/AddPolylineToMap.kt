/*
 * Hands the stored polyline, if any, to the map interaction and returns it.
 */
package com.fenletix.logbook.feature.anchor_alarm.concerns

internal suspend fun MapAnchorAlarmConcern.addPolylineToMap() = polyline?.also {
    mapInteraction?.addPolyline(it)
}
