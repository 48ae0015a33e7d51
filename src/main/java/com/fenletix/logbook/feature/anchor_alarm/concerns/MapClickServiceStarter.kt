/*
 * Starts the anchor alarm service as a foreground service from the concern's context, then calls
 * setMapPositionMarker with false.
 */
package com.fenletix.logbook.feature.anchor_alarm.concerns

import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat

import com.fenletix.logbook.feature.anchor_alarm.AnchorAction
import com.fenletix.logbook.feature.anchor_alarm.service.AnchorAlarmService

class MapClickServiceStarter(
        private val concern: MapAnchorAlarmConcern
) {
    operator fun invoke() = concern.context.let {
        val startServiceIntent = Intent(it, AnchorAlarmService::class.java)
        // On Android 8 and later, a service started this way must call startForeground promptly or
        // the system stops it.
        ContextCompat.startForegroundService(it, startServiceIntent)
        AnchorAction.setMapPositionMarker(it, false)
    }
}
