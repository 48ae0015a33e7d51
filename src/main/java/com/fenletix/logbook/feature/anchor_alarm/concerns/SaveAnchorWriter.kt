/*
 * Saves the anchor in one Realm write transaction: the first marker gives the anchor position, and
 * the remaining markers are flattened into a latitude, longitude list.
 */
package com.fenletix.logbook.feature.anchor_alarm.concerns

import com.fenletix.android.map.model.Marker
import com.fenletix.logbook.feature.anchor_alarm.setAnchor

class SaveAnchorWriter(
        private val concern: MapAnchorAlarmConcern,
        private val markers: List<Marker>,
        private val radius: Double?
) {
    /**
     * At least one marker is needed, since first() throws on an empty list; with three markers the
     * extra points become lat2, lon2, lat3, lon3 and radius is passed as null.
     */
    suspend operator fun invoke() = concern
            .persistenceHelper
            .realm
            .write {
                // The first marker is the anchor; the radius is only kept when no further points follow
                setAnchor(
                        markers.first().position.latitude,
                        markers.first().position.longitude,
                        if (markers.subList(1, markers.size).isEmpty()) radius else null,
                        markers.subList(1, markers.size)
                                .flatMap { listOf(it.position.latitude, it.position.longitude) }
                )
            }
}
