/*
 * Collects remote anchor point results and, for each emission, passes the first point's
 * coordinates to updateBoatMovement on the concern's main dispatcher.
 */
package com.fenletix.logbook.feature.anchor_alarm.concerns

import com.fenletix.logbook.feature.anchor_alarm.realm.AnchorPoint

import io.realm.kotlin.notifications.ResultsChange

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class RemoteAnchorPositionCollector(
        private val remoteAnchorPositionFlow: Flow<ResultsChange<AnchorPoint>>,
        private val concern: MapAnchorAlarmConcern
) {
    suspend operator fun invoke() = remoteAnchorPositionFlow.collect { findings ->
        val list = findings.list
        withContext(concern.mainDispatcher) {
            // A missing remote position is passed on as null
            concern.updateBoatMovement(list.firstOrNull()?.getLatLng())
        }
    }
}
