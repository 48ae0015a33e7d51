/*
 * Refreshes the concern's anchor once for each emitted anchor results change; invoke suspends for
 * as long as collection runs.
 */
package com.fenletix.logbook.feature.anchor_alarm.concerns

import com.fenletix.logbook.feature.anchor_alarm.realm.Anchor

import io.realm.kotlin.notifications.ResultsChange

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class AnchorFlowCollector(
        private val anchorFlow: Flow<ResultsChange<Anchor>>,
        private val concern: MapAnchorAlarmConcern
) {
    suspend operator fun invoke() = anchorFlow.collect {
        // The emitted change itself is unused, so any change triggers the update on the main
        // dispatcher.
        withContext(concern.mainDispatcher) { concern.updateAnchor() }
    }
}
