package com.fenletix.logbook.feature.tiles.fragments

import com.fenletix.android.persistence.createOrUpdate
import com.fenletix.android.sensors.data.LatLngBounds
import com.fenletix.logbook.feature.tiles.realm.MapOverlay

/**
 * The entity must be a MapOverlay, or the cast throws.
 */
internal suspend fun MapOverlayDetailFragment.setBoundsEntity(bounds: LatLngBounds): MapOverlay {
    (entity as MapOverlay).apply {
        this.south = bounds.southwest.latitude
        this.west = bounds.southwest.longitude
        this.north = bounds.northeast.latitude
        this.east = bounds.northeast.longitude
    }
    // Fields are set before the write, and the returned object is whatever createOrUpdate yields.
    return persistenceHelper.realm.write { createOrUpdate(entity) as MapOverlay }
}
