/*
 * Checks a boat position against the stored anchor and recolors the anchor radius shapes only when
 * the inside/outside state changes. The wasOutside field on the concern keeps the previous result
 * between calls. A null value there means no check has run yet, so the first call always repaints.
 * Color changes and map updates run on mainDispatcher, while the anchor lookup runs in the
 * caller's context.
 */
package com.fenletix.logbook.feature.anchor_alarm.concerns

import androidx.core.content.ContextCompat
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.logbook.feature.anchor_alarm.R
import com.fenletix.logbook.feature.anchor_alarm.fetchAnchor
import com.fenletix.logbook.feature.anchor_alarm.realm.Anchor
import com.fenletix.logbook.feature.anchor_alarm.realm.isOutside
import kotlinx.coroutines.withContext

/**
 * Returns the fetched anchor, or null without touching wasOutside when no anchor is found.
 */
internal suspend fun MapAnchorAlarmConcern.checkBoatPosition(location: LatLng): Anchor? =
        persistenceHelper.realm.fetchAnchor(null)
                ?.let { anchor ->
                    val isOutside = anchor.isOutside(location)
                    (if (isOutside && wasOutside != true) {
                        withContext(mainDispatcher) {
                            circle?.strokeColor = ContextCompat.getColor(activity, R.color.anchorRadiusStrokeAlerting)
                            circle?.fillColor = ContextCompat.getColor(activity, R.color.anchorRadiusFillAlerting)
                            polygon?.strokeColor = ContextCompat.getColor(activity, R.color.anchorRadiusStrokeAlerting)
                            polygon?.fillColor = ContextCompat.getColor(activity, R.color.anchorRadiusFillAlerting)
                            true
                        }
                    } else if (!isOutside && wasOutside != false) {
                        withContext(mainDispatcher) {
                            circle?.strokeColor = ContextCompat.getColor(activity, R.color.anchorRadiusStroke)
                            circle?.fillColor = ContextCompat.getColor(activity, R.color.anchorRadiusFill)
                            polygon?.strokeColor = ContextCompat.getColor(activity, R.color.anchorRadiusStroke)
                            polygon?.fillColor = ContextCompat.getColor(activity, R.color.anchorRadiusFill)
                            true
                        }
                    } else false)
                            .also {
                                // Pushes the recolored circle and polygon to the map only when a
                                // branch above changed their colors.
                                if (it)
                                    withContext(mainDispatcher) {
                                        circle?.let { mapInteraction?.updateCircle(it) }
                                        polygon?.let { mapInteraction?.updatePolygon(it) }
                                    }
                            }
                            .also { wasOutside = isOutside }
                            .let { anchor }
                }
