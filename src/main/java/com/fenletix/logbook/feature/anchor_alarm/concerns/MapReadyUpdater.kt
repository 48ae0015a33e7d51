/*
 * Calls updateBoatMovement with null, so no position is supplied.
 */
package com.fenletix.logbook.feature.anchor_alarm.concerns

class MapReadyUpdater(
        private val concern: MapAnchorAlarmConcern
) {
    suspend operator fun invoke() = concern.updateBoatMovement(null)
}
