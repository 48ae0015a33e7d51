/*
 * Rebuilds the polyline field from stored anchor points, reversing their fetched order. It only
 * replaces the field; addPolylineToMap later reads that field and hands it to the map.
 */
package com.fenletix.logbook.feature.anchor_alarm.concerns

import androidx.core.content.ContextCompat
import com.fenletix.android.map.model.Polyline
import com.fenletix.logbook.feature.anchor_alarm.R
import com.fenletix.logbook.feature.anchor_alarm.fetchAnchorPoints
import com.fenletix.logbook.feature.anchor_alarm.realm.AnchorPoint

internal suspend fun MapAnchorAlarmConcern.updateBoatMovementPolyline() {
    polyline = Polyline(persistenceHelper.realm.fetchAnchorPoints().map(AnchorPoint::getLatLng).reversed()
            .toMutableList(),
            ContextCompat.getColor(activity, R.color.anchorRadiusStroke),
            10.0f,
            0.0f)
}
