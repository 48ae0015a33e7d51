/*
 * Adds the marker given at construction to the map on each invoke and returns what addMarker
 * returns.
 */
package com.fenletix.logbook.feature.anchor_alarm.concerns

import com.fenletix.android.map.api.MapInteraction
import com.fenletix.android.map.model.Marker

class MapClickMarkerAdder(
        private val map: MapInteraction,
        private val marker: Marker
) {
    operator fun invoke() = map.addMarker(marker)
}
